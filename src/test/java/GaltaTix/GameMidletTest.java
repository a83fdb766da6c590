/*
 * Runs the MIDlet once in the headless emulator and shares it across these tests. The tests check
 * that start shows the ticking game and stores default settings. They also check that the thread
 * stops when another screen covers the game and starts again when it returns. The last test checks
 * that paint centres the title and that fillQuad colours a whole square.
 */
package GaltaTix;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

public class GameMidletTest {
   private static GameMidlet midlet;

   @BeforeClass
   public static void start() throws Exception {
      // The emulator starts once per class, so every test sees the same game, its tick count and
      // its record stores.
      midlet = Handset.start();
   }

   @Test
   public void startShowsTheGameWithItsThreadTickingAndStoresTheDefaultSettings() throws Exception {
      GameState game = midlet.game;
      assertSame(game, Display.getDisplay(midlet).getCurrent());
      assertEquals(game.getWidth(), game.screenWidth);
      int ticks = game.tickCount;
      // At 50 ms per tick, 300 ms leaves room for several ticks even on a slow run.
      Thread.sleep(300);
      assertTrue(game.tickCount > ticks);
      // On a fresh start the "lang" record already exists with eight zero bytes, so loading
      // settings with none stored writes the defaults.
      assertArrayEquals(new byte[8], Handset.record("lang"));
   }

   @Test
   public void threadStopsOnHideNotifyAndRunsAgainOnShowNotify() throws Exception {
      GameState game = midlet.game;
      Display display = Display.getDisplay(midlet);
      display.setCurrent(new Form("Paused"));
      // Waits until the event thread has delivered the hide, so gameThread is already cleared when
      // checked.
      Handset.settle(midlet);
      assertNull(game.gameThread);
      Thread.sleep(200);
      // The count is sampled after a further pause, and it must stay the same over the next 200
      // ms, which shows that no tick happens while hidden.
      int ticks = game.tickCount;
      Thread.sleep(200);
      assertEquals(ticks, game.tickCount);

      display.setCurrent(game);
      Handset.settle(midlet);
      assertNotNull(game.gameThread);
      Thread.sleep(300);
      assertTrue(game.tickCount > ticks);
   }

   @Test
   public void titleIsDrawnCentredAndQuadsFillBothTriangles() {
      GameState game = midlet.game;
      Image image = Image.createImage(game.screenWidth, game.screenHeight);
      game.paint(image.getGraphics());
      int[] row = new int[game.screenWidth];
      int left = game.screenWidth;
      int right = -1;
      // Scans only the band of rows where the large title line is drawn.
      for (int y = game.screenHeight / 3; y < game.screenHeight / 3 + game.largeFontHeight; ++y) {
         image.getRGB(row, 0, game.screenWidth, 0, y, game.screenWidth, 1);
         for (int x = 0; x < game.screenWidth; ++x) {
            // getRGB returns ARGB, so the alpha byte is masked off before testing for a non-black
            // pixel.
            if ((row[x] & 16777215) != 0) {
               left = Math.min(left, x);
               right = Math.max(right, x);
            }
         }
      }
      assertTrue(right > left);
      // The left and right margins may differ by at most 2 pixels. For example, on width 176 with
      // text from x 40 to 135, the right margin is 176-1-135 = 40.
      assertTrue(Math.abs(left - (game.screenWidth - 1 - right)) <= 2);

      // Fills the square from (10,10) to (30,30) in pure blue (255).
      game.fillQuad(image.getGraphics(), new int[]{10, 30, 30, 10}, 0, new int[]{10, 10, 30, 30}, 0, 0, 255);
      int[] pixel = new int[1];
      // (14,14) lies near the top-left corner and (26,26) near the bottom-right, so a fill that
      // drew one triangle of the square would leave one of them black.
      image.getRGB(pixel, 0, 1, 14, 14, 1, 1);
      assertEquals(255, pixel[0] & 16777215);
      image.getRGB(pixel, 0, 1, 26, 26, 1, 1);
      assertEquals(255, pixel[0] & 16777215);
   }
}
