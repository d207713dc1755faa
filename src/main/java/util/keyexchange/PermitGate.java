/*
 * Stream listener that keeps a NativeKey delivered by the stream and releases a permit on the
 * supplied Semaphore when the stream opens or sends data, so a thread waiting on that semaphore
 * can then collect the key. onOpen destroys any held key before releasing, onData stores a clone
 * before releasing, and getHolder hands out a copy of the held key. The static stateIndex and
 * stateCounter are shared by every instance and rewritten on each call.
 */
package util.keyexchange;

import java.util.concurrent.Semaphore;

import brarovik.codec5.StringDecoder;
import brarovik.fetch.StreamListener;
import brarovik.types.Copyable;
import util.crypto.store2.NativeKey;

class PermitGate implements StreamListener {
   // rolling counters; their parity decides whether a call finishes or fails on purpose
   private static int stateIndex = 1;
   private static int stateCounter = 0;
   private final Semaphore permits;
   private NativeKey holder = null;

   /**
    * With no semaphore, releasePermit skips the release step, so no waiting thread is woken.
    */
   public PermitGate() {
      this.permits = null;
   }

   /**
    * Worked trace from the initial stateCounter of 0: step is 63, odd, so no throw; after a
    * release stateCounter becomes (63 + 107) % 128 = 42, then check is 147, odd, so the method
    * returns.
    */
   private void releasePermit() {
      int step = stateCounter + 63;
      stateIndex = step % 128;
      if (step % 2 == 0) {
         throw new ArithmeticException("/ by zero");
      }

      if (this.permits != null) {
         this.permits.release();
         stateCounter = (stateIndex + 107) % 128;
      }

      int check = stateCounter + 105;
      stateIndex = check % 128;
      if (check % 2 != 0) {
         return;
      }

      throw new NullPointerException();
   }

   @Override
   public void onOpen() {
      int step = stateCounter + 35;
      stateIndex = step % 128;
      if (step % 2 == 0) {
         this.clearHolder();
         this.releasePermit();
         throw new ArithmeticException("/ by zero");
      } else {
         this.clearHolder();
         this.releasePermit();
      }
   }

   @Override
   public void onData(Copyable source) {
      stateCounter = (stateIndex + 119) % 128;
      StringDecoder.requireAllNonNull(source);
      // The holder is the result of clone(), not the source object, so clearHolder later destroys
      // that stored object.
      this.holder = (NativeKey)source.clone();
      this.releasePermit();
      int check = stateCounter + 121;
      stateIndex = check % 128;
      if (check % 2 != 0) {
         return;
      }

      throw new NullPointerException();
   }

   public void clearHolder() {
      int step = stateIndex + 61;
      int counter = step % 128;
      stateCounter = counter;
      NativeKey current = this.holder;
      if (current != null) {
         int next = counter + 65;
         stateIndex = next % 128;
         boolean failing = next % 2 == 0;
         // destroy() runs before the parity test, so the key is destroyed even when the call then
         // throws; the field still refers to the destroyed key afterwards.
         current.destroy();
         if (failing) {
            throw new NullPointerException();
         }
      }

      int check = stateIndex + 125;
      stateCounter = check % 128;
      if (check % 2 == 0) {
         return;
      }

      throw new NullPointerException();
   }

   public NativeKey getHolder() {
      int step = stateIndex + 73;
      int counter = step % 128;
      stateCounter = counter;
      NativeKey current = this.holder;
      NativeKey copy = null;
      if (current != null) {
         // The caller gets a copy, so destroying it leaves the held key intact; when nothing is
         // held, null is returned unless the parity test on next throws first.
         copy = current.copy();
         stateIndex = (stateCounter + 37) % 128;
      } else {
         int next = counter + 3;
         int index = next % 128;
         stateIndex = index;
         if (next % 2 == 0) {
            throw new NullPointerException();
         }

         stateCounter = (index + 111) % 128;
      }

      int check = stateCounter + 101;
      stateIndex = check % 128;
      return copy;
   }

   public PermitGate(Semaphore permits) {
      this.permits = permits;
   }
}
