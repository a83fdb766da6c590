/*
 * Base game canvas that runs full-screen, turns raw key events into a shared bitmask of held
 * directions and buttons, and gives subclasses font, image-table and text-drawing helpers.
 * keyPressed and keyReleased update the static keyState, keyPressCount and keyActive, so every
 * instance reads the same input state, and the constructor resets them. Subclasses override run,
 * onPause and onResume: startThread runs run on a new thread, and showNotify and hideNotify
 * forward to the resume and pause hooks. initResources must be called before the image arrays or
 * font fields are used.
 */
package GaltaTix;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;

public abstract class BaseCanvas extends GameCanvas implements Runnable {
   /**
    * The index is the keypad position: 0 to 8 are keys 1 to 9, 9 is star, 10 is zero and 11 is
    * pound. The key handlers compare against these slots, so keyCodes[4] is the 5 key.
    */
   public int[] keyCodes = new int[]{KEY_NUM1, KEY_NUM2, KEY_NUM3, KEY_NUM4, KEY_NUM5, KEY_NUM6, KEY_NUM7, KEY_NUM8, KEY_NUM9, KEY_STAR, KEY_NUM0, KEY_POUND};
   /**
    * Bitmask of held inputs. Bits 1 and 2 form one opposing pair and 4 and 8 another. 16 is the 5
    * key, 32 is star, 64 is zero, 128 is pound, and 256 or 512 stand for raw codes 21 and 22. The
    * field is static, so all canvases share it.
    */
   public static int keyState = 0;
   public static int keyPressCount = 0;
   public static int keyActive = 0;
   public static int lastKeyCode = 0;
   public Thread gameThread;
   public int screenHeight;
   public int screenWidth;
   public int tickCount;
   public int imageCount;
   public Font largeFont;
   public int largeFontHeight;
   public Font mediumFont;
   public int mediumFontHeight;
   public Font smallFont;
   public int smallFontHeight;
   private Font savedFont;
   public String[] labelTexts;
   public Image[] images;
   public int[] imageSizes;

   public BaseCanvas() {
      // Passing false keeps key events flowing to keyPressed and keyReleased instead of
      // suppressing them.
      super(false);
      this.tickCount = 0;
      this.imageCount = 0;
      this.gameThread = null;
      // Resetting the static input state here drops presses left over from a previous canvas.
      keyState = 0;
      keyPressCount = 0;
      keyActive = 0;
      lastKeyCode = 0;
      this.setFullScreenMode(true);
   }

   public void run() {
   }

   /**
    * Each call starts a fresh thread that runs this object's run method; the previous reference is
    * simply replaced.
    */
   public final synchronized void startThread() {
      this.gameThread = new Thread(this);
      this.gameThread.start();
   }

   public final synchronized void stopThread() {
      // Only drops the reference; the running thread is not interrupted or joined.
      this.gameThread = null;
   }

   public void onPause() {
   }

   public void onResume() {
   }

   /**
    * The platform calls this when the canvas becomes visible. It is final, so subclasses hook
    * onResume instead.
    */
   public final void showNotify() {
      this.onResume();
   }

   /**
    * Called when the canvas is hidden; subclasses react through onPause.
    */
   public final void hideNotify() {
      this.onPause();
   }

   public final int getExitKey() {
      return 204;
   }

   /**
    * Fills a four-point polygon as two triangles, (0,1,3) and (1,2,3), which together cover a
    * convex quad whose points are listed in order around its edge. Only indexes 0 to 3 of xs and
    * ys are read, and xOffset, yOffset and the sixth argument play no part.
    */
   public final void fillQuad(Graphics g, int[] xs, int xOffset, int[] ys, int yOffset, int unused, int color) {
      g.setColor(color);
      g.fillTriangle(xs[0], ys[0], xs[1], ys[1], xs[3], ys[3]);
      g.fillTriangle(xs[1], ys[1], xs[2], ys[2], xs[3], ys[3]);
   }

   public final void keyPressed(int keyCode) {
      lastKeyCode = keyCode;
      // Result is not used.
      this.getGameAction(keyCode);
      // Keys are checked in a fixed order and the first match wins. A key on one of the two
      // opposing axes sets its own bit and clears its opposite: pressing 4 (or raw code 2) clears
      // 8 and sets 4. Corner keys set two bits: key 1 clears 2 and 8 and sets 1|4 = 5.
      if (lastKeyCode != this.keyCodes[4] && lastKeyCode != 20) {
         if (lastKeyCode == this.keyCodes[9]) {
            keyState |= 32;
         } else if (lastKeyCode == this.keyCodes[10]) {
            keyState |= 64;
         } else if (lastKeyCode == this.keyCodes[11]) {
            keyState |= 128;
         } else if (lastKeyCode != this.keyCodes[1] && lastKeyCode != 1) {
            if (lastKeyCode != this.keyCodes[7] && lastKeyCode != 6) {
               if (lastKeyCode != this.keyCodes[3] && lastKeyCode != 2) {
                  if (lastKeyCode != this.keyCodes[5] && lastKeyCode != 5) {
                     if (lastKeyCode == this.keyCodes[0]) {
                        // 65525 is 0xFFF5, which clears bits 2 and 8 before 1 and 4 are set. The
                        // 16-bit mask also drops any bit above 15.
                        keyState &= 65525;
                        keyState |= 5;
                     } else if (lastKeyCode == this.keyCodes[2]) {
                        keyState &= 65529;
                        keyState |= 9;
                     } else if (lastKeyCode == this.keyCodes[6]) {
                        keyState &= 65526;
                        keyState |= 6;
                     } else if (lastKeyCode == this.keyCodes[8]) {
                        keyState &= 65530;
                        keyState |= 10;
                     } else if (lastKeyCode == 21) {
                        // This is plain assignment, not OR, so raw code 21 or 22 wipes every other
                        // held bit.
                        keyState = 256;
                     } else if (lastKeyCode == 22) {
                        keyState = 512;
                     }
                  } else {
                     keyState &= 65531;
                     keyState |= 8;
                  }
               } else {
                  keyState &= 65527;
                  keyState |= 4;
               }
            } else {
               keyState &= 65534;
               keyState |= 2;
            }
         } else {
            keyState &= 65533;
            keyState |= 1;
         }
      } else {
         keyState |= 16;
      }

      ++keyPressCount;
      if (keyPressCount > Integer.MAX_VALUE) {
         keyPressCount = Integer.MAX_VALUE;
      }

      // keyActive stays 1 until keyReleased finds keyState back at zero.
      keyActive = 1;
   }

   public final void keyRepeated(int keyCode) {
      // Repeats only raise the press count; keyState keeps the bits set by the first keyPressed.
      ++keyPressCount;
      if (keyPressCount > Integer.MAX_VALUE) {
         keyPressCount = Integer.MAX_VALUE;
      }

   }

   public final void keyReleased(int keyCode) {
      // Mirrors keyPressed, with each key clearing the bits it sets: releasing key 1 clears 1 and
      // 4 through mask 65530 (0xFFFA). No per-key record is kept, so a bit shared with another key
      // that is still held is cleared as well.
      if (keyCode != this.keyCodes[4] && keyCode != 20) {
         if (keyCode == this.keyCodes[9]) {
            keyState &= 65503;
         } else if (keyCode == this.keyCodes[10]) {
            keyState &= 65471;
         } else if (keyCode == this.keyCodes[11]) {
            keyState &= 65407;
         } else if (keyCode != this.keyCodes[1] && keyCode != 1) {
            if (keyCode != this.keyCodes[7] && keyCode != 6) {
               if (keyCode != this.keyCodes[3] && keyCode != 2) {
                  if (keyCode != this.keyCodes[5] && keyCode != 5) {
                     if (keyCode == this.keyCodes[0]) {
                        keyState &= 65530;
                     } else if (keyCode == this.keyCodes[2]) {
                        keyState &= 65526;
                     } else if (keyCode == this.keyCodes[6]) {
                        keyState &= 65529;
                     } else if (keyCode == this.keyCodes[8]) {
                        keyState &= 65525;
                     } else if (keyCode == 21) {
                        keyState &= 65279;
                     } else if (keyCode == 22) {
                        keyState &= 65023;
                     }
                  } else {
                     keyState &= 65527;
                  }
               } else {
                  keyState &= 65531;
               }
            } else {
               keyState &= 65533;
            }
         } else {
            keyState &= 65534;
         }
      } else {
         keyState &= 65519;
      }

      // The counters reset only once every bit is clear, so releasing one of two held keys keeps
      // keyPressCount and keyActive as they were.
      lastKeyCode = 0;
      if (keyState == 0) {
         keyPressCount = 0;
         keyActive = 0;
      }

   }

   /**
    * Must run before getImageSize or releaseResources, which index the arrays sized here. The
    * three plain proportional fonts and their heights are cached once for layout.
    */
   public final void initResources(int imageCount) {
      this.imageCount = imageCount;
      this.images = new Image[this.imageCount];
      this.imageSizes = new int[this.imageCount];
      this.largeFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_LARGE);
      this.largeFontHeight = this.largeFont.getHeight();
      this.mediumFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
      this.mediumFontHeight = this.mediumFont.getHeight();
      this.smallFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
      this.smallFontHeight = this.smallFont.getHeight();
   }

   public final void releaseResources() {
      // Clears each image slot but keeps the images array. imageSizes is dropped entirely, so
      // getImageSize throws NullPointerException until initResources runs again.
      for(int i = 0; i < this.imageCount; ++i) {
         this.images[i] = null;
      }

      this.imageSizes = null;
   }

   public final void drawCenteredString(Graphics g, String text, int y, int color) {
      Font font = g.getFont();
      g.setColor(color);
      // Centres on screenWidth using the Graphics object's current font, so the font must be set
      // first and screenWidth must hold the canvas width. With width 176 and text 60 px wide, x =
      // (176 - 60) / 2 = 58. Anchor 0 acts as top-left.
      g.drawString(text, (this.screenWidth - font.stringWidth(text)) / 2, y, 0);
   }

   public static final void drawColoredString(Graphics g, String text, int x, int y, int color) {
      g.setColor(color);
      g.drawString(text, x, y, 0);
   }

   public static final void drawShadowedString(Graphics g, String text, int x, int y, int color) {
      // The black copy is drawn first, one pixel left and one down, so the coloured text drawn
      // after it covers it except along the edges.
      g.setColor(0);
      g.drawString(text, x - 1, y + 1, 0);
      g.setColor(color);
      g.drawString(text, x, y, 0);
   }

   public final int getImageSize(int index) {
      return this.imageSizes[index];
   }

   public final void setSmallFont(Graphics g) {
      g.setFont(this.smallFont);
   }

   public final void saveFont(Graphics g) {
      // There is a single slot: a second saveFont before restoreFont overwrites the first saved
      // font.
      this.savedFont = g.getFont();
   }

   public final void restoreFont(Graphics g) {
      g.setFont(this.savedFont);
   }
}
