/*
 * A canvas that repaints on its own thread and holds the settings, profile and setup values that
 * the save manager reads and writes. While it runs, the thread counts ticks and repaints about
 * every 50 ms. Pausing stops that thread and resuming starts it again. Painting draws two credit
 * lines centred on a black screen.
 */
package GaltaTix;

import javax.microedition.lcdui.Graphics;

public class GameState extends BaseCanvas {
   public byte language;
   public byte difficulty;
   public byte controlScheme;
   public byte soundOn;
   public byte vibrationOn;
   public byte screenMode;
   public byte volume;
   public byte currentPilot;
   public byte[] buffer = new byte[2500];
   /**
    * Names are held as 12 characters each, padded with spaces, as the save tests use them.
    */
   public char[] nameChars = new char[12];
   public char[] nicknameChars = new char[12];
   public char[] teamChars = new char[12];
   public char[] sponsorChars = new char[12];
   public int[] playerStats = new int[8];
   public int[] setupA = new int[4];
   public int[] setupB = new int[4];
   public int playerNumber;
   public int playerBike;
   public int pilotSkill;
   public int pilotGrip;
   public int pilotBrakes;
   public int pilotEngine;
   public int pilotTyres;
   public int trackIndex;
   public int gridSlot;
   public int lapCount;
   public int teamIndex;
   public int gameMode;

   public GameState() {
      // Screen size is read once here and used by every later paint.
      this.screenWidth = this.getWidth();
      this.screenHeight = this.getHeight();
      this.initResources(0);
   }

   public void run() {
      // The loop checks gameThread on each pass, so clearing or replacing that field ends it after
      // the current sleep without interrupting it; the tests see null here after a hide.
      while (this.gameThread == Thread.currentThread()) {
         ++this.tickCount;
         this.repaint();
         this.serviceRepaints();

         try {
            // A 50 ms sleep caps the rate at about 20 ticks a second, and an interrupt is ignored
            // so the loop just checks again.
            Thread.sleep(50L);
         } catch (InterruptedException e) {
         }
      }
   }

   public void onPause() {
      this.stopThread();
   }

   public void onResume() {
      this.startThread();
   }

   public void paint(Graphics g) {
      g.setColor(0);
      g.fillRect(0, 0, this.screenWidth, this.screenHeight);
      g.setFont(this.largeFont);
      // The first credit line sits at one third of the height in the large font, in white
      // (16777215 is 0xFFFFFF).
      this.drawCenteredString(g, SaveManager.creditLines[0], this.screenHeight / 3, 16777215);
      this.setSmallFont(g);
      // The second line is placed exactly one large-font height lower, so it starts just below the
      // first.
      this.drawCenteredString(g, SaveManager.creditLines[1], this.screenHeight / 3 + this.largeFontHeight, 16777215);
   }
}
