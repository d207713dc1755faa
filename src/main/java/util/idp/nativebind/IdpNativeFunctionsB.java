package util.idp.nativebind;

import com.sun.jna.Library;
import com.sun.jna.Native;

interface IdpNativeFunctionsB extends Library {

  IdpNativeFunctionsB instance = Native.loadLibrary("idp-shared", IdpNativeFunctionsB.class);

  // JNA binds this method to the exported native symbol of the same name.
  public int _83GRp1fHQTXy9Q7iUzAdaaGFGjTe5rTuz(Object data1, Object data2, Object data3, Object data4);
}
