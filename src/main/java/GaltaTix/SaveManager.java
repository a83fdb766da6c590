/*
 * Persists game settings, the player profile and two high-score name tables with their scores and
 * times to the device's record stores, each store holding a single record with ID 1. Every sync
 * method opens its store and then either loads the record into GameState and the class arrays, or
 * packs those values into bytes and adds or overwrites the record. The store is closed afterwards.
 * Packing goes through gameState.buffer as a shared scratch area, and writeInts and readInts
 * convert ints to and from four little-endian bytes. Exceptions are swallowed, so a failed load
 * leaves earlier fields copied and later ones unchanged.
 */
package GaltaTix;

import javax.microedition.rms.RecordStore;

public class SaveManager {
   private RecordStore dataStore = null;
   private RecordStore langStore = null;
   /**
    * syncHighScores reads and writes only indexes 0 to 71 of this array and the secondary one.
    */
   public static String[] hiScoreNamesPrimary = new String[120];
   public static String[] hiScoreNamesSecondary = new String[120];
   /**
    * Each entry is padded to the 12-character name width that syncHighScores packs. Slot i of a
    * fresh table gets entry i & 7, which cycles through all eight.
    */
   public static String[] defaultPilotNames = new String[]{"Nina        ", "Omar        ", "Ivo         ", "Grant       ", "Kurt M      ", "Kurt N      ", "Dale R      ", "Owen        "};
   public int[] lapTimes;
   /**
    * Stored after the two name blocks as 72 four-byte ints, followed by hiScoreTimes in the same
    * format.
    */
   public int[] hiScoreValues = new int[72];
   public int[] hiScoreTimes = new int[72];
   public static int[] pointsTable = new int[]{25, 20, 16, 13, 11, 10, 9, 8, 7, 6, 5, 4, 3, 2, 1};
   public static int[] raceBonusPoints = new int[]{10, 8, 7, 6, 5, 4, 3, 1, 0, 0, 0, 0, 0, 0, 0};
   public static String[] riderNames = new String[]{"Valentino Rossi", "Sete Gibernau", "Alex Barros", "Colin Edwards", "Makoto Tamada", "Troy Bayliss", "Alex Hofmann", "Neil Hodgson", "Owen Lathan", "Cole Barker", "Reed Fulton", "Wade Mercer", "Glen Porter", "Ivo Tanner", "Jude Carver", "Miles Dunbar"};
   public static String[] creditLines = new String[]{
      "MotoGP 3",
       "Version 0.3.7",
       "",
       "General Manager EMEA",
       "M Calder",
       "",
       "Head of Development",
       "R Ashby",
       "",
       "Creative Producer",
       "K Dunmore",
       "",
       "Associate Producer",
       "P Farrow",
       "",
       "Assistant Producer",
       "S Greer",
       "",
       "Project Manager",
       "L Holloway",
       "",
       "Associate Project Manager",
       "E Ingram",
       "",
       "Deployment Manager",
       "B Jessop",
       "",
       "QA Lead",
       "C Kilner",
       "",
       "QA Technician",
       "H Lawson",
       "J Marlow",
       "T Norris",
       "Prime Testing",
       "QA India",
       "",
       "Sales Manager",
       "G Oakley",
       "",
       "Marketing Manager",
       "N Pruitt",
       "",
       "PR Manager",
       "D Rowan",
       "",
       "Product Marketing Manager",
       "F Sutton",
       "",
       "Support",
       "support@publisher.example",
       "",
       "www.publisher.example",
       "",
       "",
       "",
       "Game and Software",
       "© 2005 Acme Corp.",
       "MotoGP(TM) URT 3 and",
       "© 2005 Corvex Media, S.A.",
       "MotoGP and related logos,",
       "characters, names, and",
       "distinctive likenesses",
       "thereof are the exclusive",
       "property of Corvex Media,",
       "S.A. and/or their",
       "respective owners.",
       "Used under license.",
       "All Rights Reserved.",
       "",
       "Developed by",
       "Bluefin Studio plc",
       "",
       "Bluefin Studio plc and its",
       "logo are trademarks and/or",
       "registered trademarks of",
       "Bluefin Studio plc",
       "",
       "Acme, Acme Mobile and",
       "their respective logos are",
       "trademarks and/or registered",
       "trademarks of Acme Corp.",
       "Zestmode is a registered",
       "trademark of Acme Mobile Corp.,",
       "and the Zestmode logo is a",
       "trademark of Acme Mobile Corp.",
       "All Rights Reserved.",
       "All other trademarks,",
       "logos and copyrights are",
       "property of their respective",
       "owners.",
      "",
      "",
      "",
      "",
      "",
      "",
      "",
      "",
      "",
      "",
      "",
      "",
      "",
      "",
      "",
      "",
      ""
   };
   /**
    * Holds 36 visible characters followed by four empty entries, 40 in all.
    */
   public static String[] keyLabelChars = new String[]{"1", "2", "3", "4", "5", "6", "7", "8", "9", "0", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "", "", "", ""};
   /**
    * Ten labels arranged as five pairs.
    */
   public static String[] softKeyLabels = new String[]{"SPC", "DEL", "ESP.", "EFF.", "SPA", "CANC.", "LEERT.", "ENTF", "ESP.", "CANC."};
   public static int[][] riderRatings = new int[][]{{75, 73, 75, 80}, {78, 70, 70, 70}, {75, 73, 80, 75}, {70, 68, 70, 70}, {70, 68, 70, 68}, {64, 64, 69, 55}, {61, 60, 68, 65}, {66, 55, 63, 65}};

   /**
    * Mode 1 forces a save. Any other mode loads when the store already has a record. An empty
    * store is seeded from the current gameState whatever the mode.
    */
   public final void syncSettings(GameState gameState, int mode) {
      // Eight bytes are stored, but only the first seven carry settings; byte 7 stays 0.
      byte[] buffer = new byte[8];
      byte[] savedData = null;

      try {
         this.langStore = RecordStore.openRecordStore("lang", true);
         if (this.langStore.getNumRecords() != 0 && mode != 1) {
            // Record ID 1 is the first ID addRecord hands out in a new store, and it is the only
            // record this class writes.
            savedData = this.langStore.getRecord(1);
            // The bytes are read back in the same order the save branch writes them: language at 0
            // through volume at 6.
            gameState.language = savedData[0];
            gameState.difficulty = savedData[1];
            gameState.controlScheme = savedData[2];
            gameState.soundOn = savedData[3];
            gameState.vibrationOn = savedData[4];
            gameState.screenMode = savedData[5];
            gameState.volume = savedData[6];
         } else {
            buffer[0] = gameState.language;
            buffer[1] = gameState.difficulty;
            buffer[2] = gameState.controlScheme;
            buffer[3] = gameState.soundOn;
            buffer[4] = gameState.vibrationOn;
            buffer[5] = gameState.screenMode;
            buffer[6] = gameState.volume;
            if (this.langStore.getNumRecords() == 0) {
               this.langStore.addRecord(buffer, 0, 8);
            } else {
               this.langStore.setRecord(1, buffer, 0, 8);
            }
         }

         this.langStore.closeRecordStore();
      } catch (Exception e) {
      }
   }

   public final boolean hasPlayerTable(GameState gameState) {
      try {
         // Opening with create set to true means this check creates an empty store on first use.
         // The method returns true only when a record has been saved.
         this.dataStore = RecordStore.openRecordStore("ptable", true);
         if (this.dataStore.getNumRecords() == 0) {
            this.dataStore.closeRecordStore();
            return false;
         } else {
            this.dataStore.closeRecordStore();
            return true;
         }
      } catch (Exception e) {
         return false;
      }
   }

   public final void syncHighScores(GameState gameState, int mode) {
      int offset = 0;
      int charIndex = 0;
      char[] nameBuffer = new char[12];

      try {
         this.dataStore = RecordStore.openRecordStore("hstable", true);
         // Mode 1 forces a write over an existing record. An empty store gets default names first
         // and is then written.
         if (this.dataStore.getNumRecords() == 0 || mode == 1) {
            if (this.dataStore.getNumRecords() == 0) {
               // Seeds both name tables with the eight defaults repeating: slot 9 gets entry 9 & 7
               // = 1.
               for(int i = 0; i < 72; ++i) {
                  hiScoreNamesSecondary[i] = defaultPilotNames[i & 7];
                  hiScoreNamesPrimary[i] = defaultPilotNames[i & 7];
               }
            }

            int i;
            char[] chars;
            for(i = 0; i < 72; ++i) {
               // Each name needs at least 12 characters, or chars[j] throws and the save is
               // abandoned silently. Only the low eight bits of each char are kept.
               chars = hiScoreNamesSecondary[i].toCharArray();

               for(int j = 0; j < 12; ++j) {
                  gameState.buffer[offset] = (byte)chars[j];
                  ++offset;
               }
            }

            for(i = 0; i < 72; ++i) {
               chars = hiScoreNamesPrimary[i].toCharArray();

               for(int j = 0; j < 12; ++j) {
                  gameState.buffer[offset] = (byte)chars[j];
                  ++offset;
               }
            }

            // The 2500-byte record holds secondary names at 0 to 863, primary names at 864 to
            // 1727, scores at 1728 to 2015 and times at 2016 to 2303. The rest is whatever
            // gameState.buffer already held. Here writeInts returns 1728 + 72 * 4 = 2016.
            offset = this.writeInts(gameState.buffer, offset, 0, this.hiScoreValues, 72);
            this.writeInts(gameState.buffer, offset, 0, this.hiScoreTimes, 72);
            if (this.dataStore.getNumRecords() == 0) {
               this.dataStore.addRecord(gameState.buffer, 0, 2500);
            } else {
               this.dataStore.setRecord(1, gameState.buffer, 0, 2500);
            }

            // Closing happens only when every step above succeeds; an exception skips it.
            this.dataStore.closeRecordStore();
         } else {
            // Both gameState.buffer and the stored record must be at least 2500 bytes long for
            // this copy to succeed.
            System.arraycopy(this.dataStore.getRecord(1), 0, gameState.buffer, 0, 2500);

            for(int i = 0; i < 72; ++i) {
               for(charIndex = 0; charIndex < 12; ++charIndex) {
                  // A byte above 127 is sign-extended by the cast, so only characters 0 to 127
                  // come back unchanged.
                  nameBuffer[charIndex] = (char)gameState.buffer[offset];
                  ++offset;
               }

               hiScoreNamesSecondary[i] = String.valueOf(nameBuffer);
            }

            for(int i = 0; i < 72; ++i) {
               for(charIndex = 0; charIndex < 12; ++charIndex) {
                  nameBuffer[charIndex] = (char)gameState.buffer[offset];
                  ++offset;
               }

               hiScoreNamesPrimary[i] = String.valueOf(nameBuffer);
            }

            offset = this.readInts(gameState.buffer, offset, 0, this.hiScoreValues, 72);
            this.readInts(gameState.buffer, offset, 0, this.hiScoreTimes, 72);
            this.dataStore.closeRecordStore();
         }
      } catch (Exception e) {
      }

   }

   /**
    * Uses the same load-or-save choice as syncHighScores. The 500-byte record holds the name at 0
    * to 11, the nickname at 12 to 23, playerNumber at 36, playerBike at 37, eight stat ints at 38
    * to 69, the five pilot bytes at 71 to 75, the setup at 76 to 79, then track, grid, skill, lap
    * count and team at 80 to 84. Team text follows at 85 to 96 and sponsor text at 97 to 108.
    */
   public final void syncPlayerTable(GameState gameState, int mode) {
      int offset = 0;
      int fieldOffset = 0;

      try {
         this.dataStore = RecordStore.openRecordStore("ptable", true);
         if (this.dataStore.getNumRecords() == 0 || mode == 1) {
            for(int i = 0; i < 12; ++i) {
               gameState.buffer[offset] = (byte)gameState.nameChars[i];
               gameState.buffer[offset + 12] = (byte)gameState.nicknameChars[i];
               ++offset;
            }

            // The name loop leaves offset at 12, so these bytes land at 36 and 37.
            gameState.buffer[offset + 24] = (byte)gameState.playerNumber;
            gameState.buffer[offset + 25] = (byte)gameState.playerBike;
            // writeInts writes from 12 + 26 = 38 but returns 12 + 8 * 4 = 44 without the 26. The
            // following fields therefore add their own base to fieldOffset, so pilotSkill goes to
            // 44 + 27 = 71.
            fieldOffset = this.writeInts(gameState.buffer, offset, 26, gameState.playerStats, 8);
            gameState.buffer[fieldOffset + 27] = (byte)gameState.pilotSkill;
            gameState.buffer[fieldOffset + 28] = (byte)gameState.pilotGrip;
            gameState.buffer[fieldOffset + 29] = (byte)gameState.pilotBrakes;
            gameState.buffer[fieldOffset + 30] = (byte)gameState.pilotEngine;
            gameState.buffer[fieldOffset + 31] = (byte)gameState.pilotTyres;

            for(int i = 0; i < 4; ++i) {
               // fieldOffset rises to 48 across these four bytes, so the fixed indexes after the
               // loop start at 48 + 32 = 80.
               gameState.buffer[fieldOffset + 32] = (byte)gameState.setupA[i];
               ++fieldOffset;
            }

            gameState.buffer[fieldOffset + 32] = (byte)gameState.trackIndex;
            gameState.buffer[fieldOffset + 33] = (byte)gameState.gridSlot;
            // pilotSkill is written a second time here, at byte 82.
            gameState.buffer[fieldOffset + 34] = (byte)gameState.pilotSkill;
            gameState.buffer[fieldOffset + 35] = (byte)gameState.lapCount;
            gameState.buffer[fieldOffset + 36] = (byte)gameState.teamIndex;

            for(int i = 0; i < 12; ++i) {
               gameState.buffer[fieldOffset + 37] = (byte)gameState.teamChars[i];
               gameState.buffer[fieldOffset + 49] = (byte)gameState.sponsorChars[i];
               ++fieldOffset;
            }

            if (this.dataStore.getNumRecords() == 0) {
               this.dataStore.addRecord(gameState.buffer, 0, 500);
            } else {
               this.dataStore.setRecord(1, gameState.buffer, 0, 500);
            }
         } else {
            // The stored record must hold at least 500 bytes, and gameState.buffer's earlier
            // contents are overwritten up to that length.
            System.arraycopy(this.dataStore.getRecord(1), 0, gameState.buffer, 0, 500);

            for(int i = 0; i < 12; ++i) {
               gameState.nameChars[i] = (char)gameState.buffer[offset];
               gameState.nicknameChars[i] = (char)gameState.buffer[offset + 12];
               ++offset;
            }

            // Values come back as signed bytes, so a stored value above 127 reads as negative.
            gameState.playerNumber = gameState.buffer[offset + 24];
            gameState.playerBike = gameState.buffer[offset + 25];
            fieldOffset = this.readInts(gameState.buffer, offset, 26, gameState.playerStats, 8);
            gameState.pilotSkill = gameState.buffer[fieldOffset + 27];
            gameState.pilotGrip = gameState.buffer[fieldOffset + 28];
            gameState.pilotBrakes = gameState.buffer[fieldOffset + 29];
            gameState.pilotEngine = gameState.buffer[fieldOffset + 30];
            gameState.pilotTyres = gameState.buffer[fieldOffset + 31];
            // setupA and setupB load from the same four bytes, so after a load the two arrays
            // match.
            gameState.setupA[0] = gameState.buffer[fieldOffset + 32];
            gameState.setupB[0] = gameState.buffer[fieldOffset + 32];
            ++fieldOffset;
            gameState.setupA[1] = gameState.buffer[fieldOffset + 32];
            gameState.setupB[1] = gameState.buffer[fieldOffset + 32];
            ++fieldOffset;
            gameState.setupA[2] = gameState.buffer[fieldOffset + 32];
            gameState.setupB[2] = gameState.buffer[fieldOffset + 32];
            ++fieldOffset;
            gameState.setupA[3] = gameState.buffer[fieldOffset + 32];
            gameState.setupB[3] = gameState.buffer[fieldOffset + 32];
            ++fieldOffset;
            gameState.trackIndex = gameState.buffer[fieldOffset + 32];
            gameState.gridSlot = gameState.buffer[fieldOffset + 33];
            // This second copy at byte 82 overwrites the pilotSkill value read from byte 71.
            gameState.pilotSkill = gameState.buffer[fieldOffset + 34];
            gameState.lapCount = gameState.buffer[fieldOffset + 35];
            gameState.teamIndex = gameState.buffer[fieldOffset + 36];

            for(int i = 0; i < 12; ++i) {
               gameState.teamChars[i] = (char)gameState.buffer[fieldOffset + 37];
               gameState.sponsorChars[i] = (char)gameState.buffer[fieldOffset + 49];
               ++fieldOffset;
            }

            // currentPilot is derived, not stored. Mode 0 uses pilotSkill - 1 and any other mode
            // uses lapCount - 1, so a stored lapCount of 3 gives 2.
            if (gameState.gameMode == 0) {
               gameState.currentPilot = (byte)(gameState.pilotSkill - 1);
            } else {
               gameState.currentPilot = (byte)(gameState.lapCount - 1);
            }
         }

         this.dataStore.closeRecordStore();
      } catch (Exception e) {
      }

   }

   /**
    * Packs length ints as four little-endian bytes each, starting at offset + destOffset, so 300
    * becomes 44, 1, 0, 0. The returned offset is advanced by 4 per int but leaves out destOffset.
    */
   private int writeInts(byte[] dest, int offset, int destOffset, int[] source, int length) {
      for(int i = 0; i < length; ++i) {
         dest[offset + destOffset] = (byte)(source[i] & 255);
         dest[offset + destOffset + 1] = (byte)(source[i] >> 8 & 255);
         dest[offset + destOffset + 2] = (byte)(source[i] >> 16 & 255);
         dest[offset + destOffset + 3] = (byte)(source[i] >> 24 & 255);
         offset += 4;
      }

      return offset;
   }

   private int readInts(byte[] source, int offset, int srcOffset, int[] dest, int length) {
      for(int i = 0; i < length; ++i) {
         // Adding 256 undoes the sign extension of each byte, giving a value from 0 to 255 before
         // it is shifted into place.
         dest[i] = source[offset + srcOffset];
         if (dest[i] < 0) {
            dest[i] += 256;
         }

         int low = source[offset + srcOffset + 1];
         if (low < 0) {
            low += 256;
         }

         dest[i] += low << 8;
         int mid = source[offset + srcOffset + 2];
         if (mid < 0) {
            mid += 256;
         }

         dest[i] += mid << 16;
         int high = source[offset + srcOffset + 3];
         if (high < 0) {
            high += 256;
         }

         // When high is 128 or more, high << 24 sets the sign bit, so negative ints round-trip:
         // four 255 bytes give -1. Bytes 44, 1, 0, 0 reassemble to 44 + 256 = 300.
         dest[i] += high << 24;
         offset += 4;
      }

      return offset;
   }
}
