package brarovik.nativeio2;

import com.sun.jna.Pointer;
import com.sun.jna.ptr.PointerByReference;

import java.io.IOException;

import util.crypto.nativeio.NativeParser;

public class PointerReader{
	private static int PY=1;
	public static PointerReader instance=new PointerReader();
	private static int PUE;

	static{
		PUE=(PY+109)%128;
	}

	private PointerReader(){}

	/**
	 * runs the native parser on the given pointer and stores its output in the reference
	 * @return the parser's result, or -100 on an I/O error
	 */
	public int readInto(PointerByReference esp,Pointer NativeCookie,int clickNavigate)
	{
		int priority;
		try
		{
			NativeParser parser = new NativeParser();
			parser.reset();
			parser.setInput(NativeCookie);
			parser.setParameter(clickNavigate);
			priority = parser.run();
			esp.setValue(parser.getResult());
			PUE=(PY+7)%128;
		}
		catch (IOException e)
		{
			priority=-100;
		}
		PY=(PUE+50-1)%128;
		return priority;
	}
}
