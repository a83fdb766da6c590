/*
 * Stand-in for Motorola's full-screen game canvas, which no registry serves: MIDP 2.0's GameCanvas
 * that hands the handset's key presses, repeats and releases on to KEYPRESSED, KEYREPEATED and
 * KEYRELEASED.
 */
package com.hellomoto.fullscreen.game;

import javax.microedition.lcdui.game.GameCanvas;

public abstract class GAMECANVAS extends GameCanvas {
   protected GAMECANVAS(boolean suppressKeyEvents) {
      super(suppressKeyEvents);
   }

   public abstract void KEYPRESSED(int keyCode);

   public abstract void KEYREPEATED(int keyCode);

   public abstract void KEYRELEASED(int keyCode);

   protected final void keyPressed(int keyCode) {
      this.KEYPRESSED(keyCode);
   }

   protected final void keyRepeated(int keyCode) {
      this.KEYREPEATED(keyCode);
   }

   protected final void keyReleased(int keyCode) {
      this.KEYRELEASED(keyCode);
   }
}
