/*
 * Sends handset key events through the emulator's display access and checks the static key fields
 * in BaseCanvas once each batch has been handled.
 */
package GaltaTix;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;

public class KeysTest {
   @Test
   public void handsetKeysSetAndClearKeyState() throws Exception {
      GameMidlet midlet = Handset.start();
      DisplayAccess keys = MIDletBridge.getMIDletAccess().getDisplayAccess();
      // POUND stays held through the first two checks, so its 128 bit appears in each of them.
      keys.keyPressed(Handset.button("POUND"));
      keys.keyPressed(Handset.button("7"));
      keys.keyRepeated(Handset.button("7"));
      Handset.settle(midlet);
      // POUND and 7 held together give 128 | 6, and the repeated 7 counts as a third press while
      // keyActive stays at 1.
      assertEquals(128 | 6, BaseCanvas.keyState);
      assertEquals(3, BaseCanvas.keyPressCount);
      assertEquals(1, BaseCanvas.keyActive);

      keys.keyReleased(Handset.button("7"));
      keys.keyPressed(Handset.button("UP"));
      Handset.settle(midlet);
      // Releasing 7 clears only its bits, leaving POUND's 128 together with UP's 1.
      assertEquals(128 | 1, BaseCanvas.keyState);

      keys.keyReleased(Handset.button("UP"));
      keys.keyReleased(Handset.button("POUND"));
      Handset.settle(midlet);
      // Once every key is up, the state and both counters are back to zero.
      assertEquals(0, BaseCanvas.keyState);
      assertEquals(0, BaseCanvas.keyPressCount);
      assertEquals(0, BaseCanvas.keyActive);

      keys.keyPressed(Handset.button("SOFT2"));
      Handset.settle(midlet);
      assertEquals(512, BaseCanvas.keyState);
      // SOFT2 on its own sets the 512 bit, and getExitKey then reports 204.
      assertEquals(204, midlet.game.getExitKey());
   }
}
