package com.welrotec.idp.mobile.core;

import brarovik.runtime.Labeled;
import brarovik.password.PasswordManager;
import brarovik.security.AccessPolicy;
import util.crypto.token.SessionManager;

public abstract class ProviderFactory {
	// Call counters; the parity of each update decides which branch runs
	private static int counter = 0;
	private static int tick = 1;

	/**
	 * Create and return a ProviderFactory
	 * @return ProviderFactory instance
	 */
	public static ProviderFactory create(boolean persistent, byte[] bytes, Labeled... customProviders) {
		tick = (counter + 55) % 128;
		ProviderFactory factory = SessionManager.initialize(persistent, bytes, customProviders);
		counter = (((tick | 107) << 1) - (tick ^ 107)) % 128;
		return factory;
	}
	/**
	 * Create and return a ProviderFactory without initialization bytes
	 * @return ProviderFactory instance
	 */
	public static ProviderFactory createWithoutData(boolean persistent, Labeled... customProviders) {
		counter = ((tick & 101) + (tick | 101)) % 128;
		if (counter % 2 == 0) {
			return SessionManager.initialize(persistent, null, customProviders);
		}
		SessionManager.initialize(persistent, null, customProviders);
		throw new NullPointerException();
	}

	/**
	 * Create a ProviderFactory from initialization bytes
	 * @return ProviderFactory instance
	 */
	public static ProviderFactory createFromBytes(byte[] bytes, Labeled... customProviders) {
		tick = (((counter | 29) << 1) - (counter ^ 29)) % 128;
		return SessionManager.initialize(true, bytes, customProviders);
	}

	/**
	 * Create a default ProviderFactory
	 * @return ProviderFactory instance
	 */
	public static ProviderFactory createDefault(Labeled... customProviders) {
		tick = (counter + 79) % 128;
		ProviderFactory obj = create(true, null, customProviders);
		counter = (tick + 19) % 128;
		return obj;
	}

	/**
	 * Return the current ProviderFactory instance
	 * @return ProviderFactory The current ProviderFactory instance
	 */
	public static ProviderFactory getInstance() {
		tick = (counter + 57) % 128;
		ProviderFactory instance = SessionManager.getInstance2();
		if (tick % 2 == 0) {
			throw new ArithmeticException("/ by zero");
		}
		return instance;
	}

	/**
	 * Return the version of the current ProviderFactory instance
	 * @return String Version information
	 */
	public static String getVersion() {
		tick = (counter + 53) % 128;
		if (tick % 2 != 0) {
			return SessionManager.getLabel();
		}
		SessionManager.getLabel();
		throw new NullPointerException();
	}

	/**
	 * Return true if ProviderFactory is enabled
	 * @return boolean True if ProviderFactory is enabled
	 */
	public static boolean isEnabled() {
		tick = (counter + 101) % 128;
		if (tick % 2 != 0) {
			boolean enabled = SessionManager.isActive();
			counter = (tick + 21) % 128;
			if (counter % 2 != 0) {
				throw new ArithmeticException("/ by zero");
			}
			return enabled;
		}
		SessionManager.isActive();
		throw new NullPointerException();
	}

	/**
	 * Return true if ProviderFactory is ready for use
	 * @return boolean True if ProviderFactory is ready for use
	 */
	public static boolean isReady() {
		counter = (tick + 93) % 128;
		boolean ready = SessionManager.isReady2();
		tick = (counter + 83) % 128;
		return ready;
	}

	/**
	 * Reset the current ProviderFactory
	 */
	public static void reset() {
		tick = ((counter & 95) + (counter | 95)) % 128;
		SessionManager.reset3();
		counter = (tick + 47) % 128;
		if (counter % 2 != 0) {
			throw new NullPointerException();
		}
	}

	/**
	 * Register one or more custom providers to the current ProviderFactory
	 */
	public static void register(Labeled... customProviders) {
		counter = (((tick | 39) << 1) - (39 ^ tick)) % 128;
		boolean odd = counter % 2 != 0;
		SessionManager.registerEntries(customProviders);
		if (odd) {
			throw new NullPointerException();
		}
		tick = (counter + 81) % 128;
		if (tick % 2 == 0) {
			throw new ArithmeticException("/ by zero");
		}
	}

	public static void clearCache() {
		counter = (tick + 121) % 128;
		if (counter % 2 != 0) {
			throw new ArithmeticException("/ by zero");
		}
	}

	public abstract PasswordManager getStore();

	public abstract AccessPolicy getCipher();
	public abstract a.Entries getConfig();

}
