/*
 * Creates the game canvas and save manager only on the first startApp, loading settings, high
 * scores and any stored player table with mode 0 before showing the canvas.
 */
package GaltaTix;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class GameMidlet extends MIDlet {
   public GameState game;
   public SaveManager saveManager;

   public final void startApp() {
      // Later startApp calls skip the loading and only make the existing canvas current again.
      if (this.game == null) {
         this.game = new GameState();
         this.saveManager = new SaveManager();
         this.saveManager.syncSettings(this.game, 0);
         this.saveManager.syncHighScores(this.game, 0);
         if (this.saveManager.hasPlayerTable(this.game)) {
            this.saveManager.syncPlayerTable(this.game, 0);
         }
      }

      Display.getDisplay(this).setCurrent(this.game);
   }

   public final void pauseApp() {
   }

   public final void destroyApp(boolean unconditional) {
   }
}
