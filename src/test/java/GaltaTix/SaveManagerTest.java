/*
 * Saves through each save call with mode 1 and loads with mode 0, clearing the game's fields in
 * between so that only a real load can bring the values back. All tests share one started MIDlet
 * and its record stores. The player-table test expects no table to exist yet, so it relies on
 * nothing earlier having written one. The high-score test also checks the 72-slot tables that
 * start seeds from the default pilot names.
 */
package GaltaTix;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;

public class SaveManagerTest {
   private static GameMidlet midlet;

   @BeforeClass
   public static void start() throws Exception {
      midlet = Handset.start();
   }

   @Test
   public void settingsAreStoredInModeOneAndLoadedBack() throws Exception {
      GameState game = midlet.game;
      game.language = 2;
      game.difficulty = 1;
      game.controlScheme = 3;
      game.soundOn = 1;
      game.vibrationOn = 1;
      game.screenMode = 4;
      game.volume = 7;
      midlet.saveManager.syncSettings(game, 1);
      // The "lang" record stores the seven settings in field order, followed by one trailing zero
      // byte, for eight bytes in all.
      assertArrayEquals(new byte[]{2, 1, 3, 1, 1, 4, 7, 0}, Handset.record("lang"));

      // Zeroing every setting makes the mode 0 load the only way the saved values can return.
      game.language = game.difficulty = game.controlScheme = game.soundOn = game.vibrationOn = game.screenMode = game.volume = 0;
      midlet.saveManager.syncSettings(game, 0);
      assertArrayEquals(new byte[]{2, 1, 3, 1, 1, 4, 7}, new byte[]{game.language, game.difficulty, game.controlScheme,
         game.soundOn, game.vibrationOn, game.screenMode, game.volume});
   }

   @Test
   public void playerProfileIsStoredAndLoadedBackWithTheCurrentPilotByGameMode() {
      GameState game = midlet.game;
      SaveManager saves = midlet.saveManager;
      // The startup skips loading the player table when none exists, and none has been saved yet
      // at this point.
      assertFalse(saves.hasPlayerTable(game));
      // Each text is exactly 12 characters, padded with spaces, to fill the 12-char arrays
      // completely.
      char[] name = "Valentino   ".toCharArray();
      char[] nickname = "The Doctor  ".toCharArray();
      char[] team = "Gauloises   ".toCharArray();
      char[] sponsor = "Fortuna     ".toCharArray();
      // The values range from small to large and include a negative one; 16777217 needs all four
      // bytes of an int, so any truncation would show.
      int[] stats = {1, 300, 70000, 16777217, -2, 6, 7, 8};
      int[] setup = {3, 1, 4, 2};
      System.arraycopy(name, 0, game.nameChars, 0, 12);
      System.arraycopy(nickname, 0, game.nicknameChars, 0, 12);
      System.arraycopy(team, 0, game.teamChars, 0, 12);
      System.arraycopy(sponsor, 0, game.sponsorChars, 0, 12);
      System.arraycopy(stats, 0, game.playerStats, 0, 8);
      System.arraycopy(setup, 0, game.setupA, 0, 4);
      game.playerNumber = 46;
      game.playerBike = 2;
      game.pilotSkill = 5;
      game.pilotGrip = 6;
      game.pilotBrakes = 7;
      game.pilotEngine = 8;
      game.pilotTyres = 9;
      game.trackIndex = 10;
      game.gridSlot = 11;
      game.lapCount = 3;
      game.teamIndex = 12;
      // The first mode 1 save creates the table, so the next check finds it.
      saves.syncPlayerTable(game, 1);
      assertTrue(saves.hasPlayerTable(game));

      Arrays.fill(game.nameChars, ' ');
      Arrays.fill(game.nicknameChars, ' ');
      Arrays.fill(game.teamChars, ' ');
      Arrays.fill(game.sponsorChars, ' ');
      Arrays.fill(game.playerStats, 0);
      Arrays.fill(game.setupA, 0);
      game.playerNumber = game.playerBike = game.pilotSkill = game.pilotGrip = game.pilotBrakes = game.pilotEngine = 0;
      // gameMode is reset to 0 too, which selects which currentPilot the load sets.
      game.pilotTyres = game.trackIndex = game.gridSlot = game.lapCount = game.teamIndex = game.gameMode = 0;
      saves.syncPlayerTable(game, 0);
      assertArrayEquals(name, game.nameChars);
      assertArrayEquals(nickname, game.nicknameChars);
      assertArrayEquals(team, game.teamChars);
      assertArrayEquals(sponsor, game.sponsorChars);
      assertArrayEquals(stats, game.playerStats);
      assertArrayEquals(setup, game.setupA);
      // setupB was never set in this test, yet after the load it equals the saved setupA values.
      assertArrayEquals(setup, game.setupB);
      assertArrayEquals(new int[]{46, 2, 5, 6, 7, 8, 9, 10, 11, 3, 12}, new int[]{game.playerNumber, game.playerBike,
         game.pilotSkill, game.pilotGrip, game.pilotBrakes, game.pilotEngine, game.pilotTyres, game.trackIndex,
         game.gridSlot, game.lapCount, game.teamIndex});
      // With gameMode 0 the load sets currentPilot to 4.
      assertEquals(4, game.currentPilot);

      game.gameMode = 1;
      saves.syncPlayerTable(game, 0);
      // The same stored table loaded with gameMode 1 sets currentPilot to 2 instead.
      assertEquals(2, game.currentPilot);
   }

   @Test
   public void highScoresAreSeededOnTheFirstRunStoredInModeOneAndLoadedBack() throws Exception {
      GameState game = midlet.game;
      SaveManager saves = midlet.saveManager;
      // The "hstable" record written at start is 2500 bytes, the same size as game.buffer.
      assertEquals(2500, Handset.record("hstable").length);
      // Both name tables are cleared to null so that the names seen after the load can only come
      // from the load itself.
      Arrays.fill(SaveManager.hiScoreNamesPrimary, null);
      Arrays.fill(SaveManager.hiScoreNamesSecondary, null);
      saves.syncHighScores(game, 0);
      for (int i = 0; i < 72; ++i) {
         // After the load, each of the 72 slots holds defaultPilotNames[i & 7], so the eight names
         // repeat in order; for example, slot 9 gets name 1.
         assertEquals(SaveManager.defaultPilotNames[i & 7], SaveManager.hiScoreNamesPrimary[i]);
         assertEquals(SaveManager.defaultPilotNames[i & 7], SaveManager.hiScoreNamesSecondary[i]);
      }

      SaveManager.hiScoreNamesPrimary[5] = "Rossi       ";
      // Large values go into the first value slot and the last time slot, covering both ends of
      // the tables and the high bytes.
      saves.hiScoreValues[0] = 305419896;
      saves.hiScoreTimes[71] = 2139144416;
      saves.syncHighScores(game, 1);
      // Everything just changed is cleared before loading back, so the asserts below prove it came
      // from the store.
      SaveManager.hiScoreNamesPrimary[5] = null;
      Arrays.fill(saves.hiScoreValues, 0);
      Arrays.fill(saves.hiScoreTimes, 0);
      saves.syncHighScores(game, 0);
      assertEquals("Rossi       ", SaveManager.hiScoreNamesPrimary[5]);
      // Secondary slot 5 still holds its default, so a change to the primary table does not leak
      // into the secondary one.
      assertEquals(SaveManager.defaultPilotNames[5], SaveManager.hiScoreNamesSecondary[5]);
      assertEquals(305419896, saves.hiScoreValues[0]);
      assertEquals(2139144416, saves.hiScoreTimes[71]);
   }
}
