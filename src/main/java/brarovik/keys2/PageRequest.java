/*
 * Holds the key blobs and optional payload handed to an exchange, with accessors and a release
 * that clears all of them. Both counters are static, so every instance and accessor steps shared
 * state, and the order of calls across instances decides whether the parity checks pass.
 */
package brarovik.keys2;

import brarovik.codec5.ByteBlob;
import brarovik.codec5.StringDecoder;

public class PageRequest {
	// state counters stepped by every call; an unexpected parity aborts the call
	private static int sequence;
	
	private static int counter = 1;
	
	private final ByteBlob request;
	
	private final ByteBlob fallback;
	
	private final byte[] payload;
	
	private final int kind;
	
	/**
	 * This form leaves fallback null, so release skips it.
	 */
	public PageRequest(int kind, ByteBlob request, byte[] payload) {
		super();
		this.request = request;
		this.fallback = null;
		this.payload = payload;
		this.kind = kind;
	}
	
	public PageRequest(int kind, ByteBlob request, ByteBlob fallback, byte[] payload) {
		super();
		this.request = request;
		this.fallback = fallback;
		this.payload = payload;
		this.kind = kind;
	}
	
	/**
	 * Worked example with counter 1: step 60 is even and passes; with a fallback, sequence becomes
	 * 22 and counter 99, and the closing step 134 is even too.
	 */
	public void release(){
		int step = counter + 59;
		sequence = step % 128;
		if (step % 2 != 0) {
			throw new NullPointerException();
		}
		
		if(request != null){
			request.clear();
			sequence = (counter + 75) % 128;
		}
		if(fallback !=null){
			sequence = (counter + 21) % 128;
			fallback.clear();
			counter = (sequence + 77) % 128;
		}
		// payload may be null, as PageLoader builds its request without one.
		StringDecoder.clearBytes(payload);
		step = counter + 35;
		sequence = step % 128;
		if (step % 2 != 0) {
			throw new ArithmeticException("/ by zero");
		}
	}
	
	public byte[] getPayload(){
		int step = counter + 63;
		sequence = step % 128;
		if (step % 2 != 0) {
			throw new NullPointerException();
		}
		counter = (sequence + 10 - 1) % 128;
		return payload;
	}

	public ByteBlob getRequest() {
		int step = counter + 30 - 1;
		sequence = step % 128;
		if (step % 2 != 0) {
			throw new NullPointerException();
		}
		step = sequence + 21;
		counter = step % 128;
		if (step % 2 == 0) {
			throw new ArithmeticException("/ by zero");
		}
		return request;
	}

	public ByteBlob getFallback() {
		// Unlike the other accessors, this one steps from sequence rather than counter.
		int step = sequence + 19;
		counter = step % 128;
		if (step % 2 == 0) {
			throw new ArithmeticException("/ by zero");
		}
		return fallback;
	}
	
	public int getKind(){
		int step = counter + 65;
		sequence = step % 128;
		if (step % 2 != 0) {
			throw new ArithmeticException("/ by zero");
		}
		return kind;
	}
}
