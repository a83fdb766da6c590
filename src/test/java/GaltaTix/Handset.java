package GaltaTix;

import static org.junit.Assert.assertTrue;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Display;
import javax.microedition.rms.RecordStore;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.DeviceFactory;
import org.microemu.device.j2se.J2SEButton;

/** The game started by its own MIDlet in MicroEmulator's Headless, as the Motorola handset. */
final class Handset {
   static GameMidlet start() throws InterruptedException {
      // The system class loader lets tests read the MIDlet's static fields; the Motorola device
      // supplies the button names and key codes.
      Headless.main(new String[]{"--appclassloader", "system", "--device", "org/microemu/device/default/motorola.xml", "GaltaTix.GameMidlet"});
      GameMidlet midlet = (GameMidlet) MIDletBridge.getCurrentMIDlet();
      settle(midlet);
      return midlet;
   }

   /** Waits until the emulator's event thread has handled what was queued before, and what that queued in turn. */
   static void settle(GameMidlet midlet) throws InterruptedException {
      CountDownLatch done = new CountDownLatch(1);
      Display display = Display.getDisplay(midlet);
      display.callSerially(() -> display.callSerially(done::countDown));
      // A 5-second limit makes a stuck event thread fail the test instead of hanging it.
      assertTrue(done.await(5, TimeUnit.SECONDS));
   }

   /** The key code that the handset's button of this name sends. */
   static int button(String name) {
      // getButtons is untyped, so each entry is cast; an unknown name fails with that name.
      for (Object button : DeviceFactory.getDevice().getButtons()) {
         if (((J2SEButton) button).getName().equals(name)) {
            return ((J2SEButton) button).getKeyCode();
         }
      }
      throw new AssertionError(name);
   }

   static byte[] record(String name) throws Exception {
      // Opening with false makes a missing store throw instead of creating an empty one.
      RecordStore store = RecordStore.openRecordStore(name, false);
      // Each store keeps its data in record 1.
      byte[] data = store.getRecord(1);
      store.closeRecordStore();
      return data;
   }
}
