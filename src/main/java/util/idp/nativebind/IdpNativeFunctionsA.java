package util.idp.nativebind;

import com.sun.jna.Library;
import com.sun.jna.Native;

interface IdpNativeFunctionsA extends Library {

  IdpNativeFunctionsA instance = Native.loadLibrary("idp-shared", IdpNativeFunctionsA.class);

  // JNA binds this method to the exported native symbol of the same name.
  public int _3HGi4QCmHN7ogtzC4U3gw1(Object data1, Object data2, Object data3, Object data4, Object data5, Object data6, Object data7, Object data8);
}
