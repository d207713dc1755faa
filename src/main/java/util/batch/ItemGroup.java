/*
 * Holds a count and up to four AccountEntry providers, filled in through ItemGroupBuilder. The
 * builder stores the count as given and puts each provider into the slot chosen by a flag, which
 * must be one of bit 16 through bit 19; any other flag ends in an AuthException. build() calls
 * copy() on each non-null provider and passes the results to the private constructor, so the group
 * does not hold the builder's own provider objects. The static counters lastState and state are
 * shared by all builders and are stepped modulo 128 on each call.
 */
package util.batch;

import brarovik.pair.AccountEntry;

public class ItemGroup {
	public final int count;

	public final Provider<AccountEntry> first;
	public final Provider<AccountEntry> second;
	public final Provider<AccountEntry> third;
	public final Provider<AccountEntry> fourth;

	/**
	 * Private, so ItemGroupBuilder.build() is the only way to create a group; each slot may be
	 * null when no provider was set for it.
	 */
	private ItemGroup(int count, Provider<AccountEntry> first, Provider<AccountEntry> second, Provider<AccountEntry> third, Provider<AccountEntry> fourth) {
		this.count = count;
		this.first = first;
		this.second = second;
		this.third = third;
		this.fourth = fourth;
	}

	/**
	 * Setters return this so calls can be chained; build() may be called more than once, and each
	 * call copies the current providers afresh.
	 */
	static public class ItemGroupBuilder {
		
		// Counters advanced on every call
		private static int lastState = 0;
		private static int state = 1;

		private final String tag = null;

		// Accepts only the four slot flags
		private boolean checkFlag(int flags) {
			int step = lastState + 5;
			int current = step % 128;
			state = current;
			boolean valid = false;
			// Flag 65536 breaks out of accepted straight to the success steps. 131072, 262144 and
			// 524288 fail their equality test in the nested ifs, fall off the end of accepted and
			// also succeed. Any other value, for example 3, passes all three inequality tests and
			// breaks out of rejected, so valid stays false.
			rejected: {
				accepted: {
					if (step % 2 == 0) {
						int trap = 59 / 0;
					}
					if (flags == 65536) {
						break accepted;
					}
					if (flags != 131072) {
						current = (current + 53) % 128;
						lastState = current;
						if (flags != 262144) {
							current = (current + 81) % 128;
							state = current;
							if (flags != 524288) {
								lastState = (current + 125) % 128;
								break rejected;
							}
						}
					}
				}
				lastState = (state + 39) % 128;
				valid = true;
			}
			lastState = (state + 125) % 128;
			return valid;
		}
		/**
		 * Stored and passed to the group unchanged; zero or negative values are not checked.
		 */
		private int count;

		private Provider<AccountEntry> first;
		private Provider<AccountEntry> second;
		private Provider<AccountEntry> third;
		private Provider<AccountEntry> fourth;

		public ItemGroupBuilder setCount(int count) {
			int i = state + 49;
			int next = i % 128;
			lastState = next;
			this.count = count;
			int j = next + 51;
			state = j % 128;
			if (j % 2 == 0) {
				int trap = 94 / 0;
			}
			return this;
		}

		/**
		 * Checks the flag before touching any slot, so a rejected flag leaves every slot as it
		 * was. Setting the same flag twice keeps only the later provider, and a null item clears
		 * that slot.
		 */
		public ItemGroupBuilder setSlot(int flags, Provider<AccountEntry> item) throws AuthException {
			int i = lastState + 17;
			state = i % 128;
			boolean valid = checkFlag(flags);
			if (i % 2 == 0) {
				int trap = 74 / 0;
			}
			if (!valid) {
				throw new AuthException(119, null);
			}

			// The case labels 1 << 16 through 1 << 19 are the same values checkFlag accepts
			// (65536, 131072, 262144, 524288), so each flag that gets this far lands in exactly
			// one case.
			switch (flags) {
				case (1 << 16):
					this.first = item;
					lastState = (state + 59) % 128;
					break;
				case (1 << 17):
					this.second = item;
					lastState = (state + 61) % 128;
					break;
				case (1 << 18):
					this.third = item;
					state = (lastState + 101) % 128;
					break;
				case (1 << 19):
					this.fourth = item;
					state = (lastState + 41) % 128;
					break;
			}
			lastState = (state + 23) % 128;
			
			return this;
		}

		/**
		 * The count is passed through as set; each slot is copied independently, and an empty slot
		 * stays null in the built group.
		 */
		public ItemGroup build() {
			int count = this.count;
			Provider<AccountEntry> first;
			if (this.first != null) {
				first = this.first.copy();
				state = (lastState + 69) % 128;
			} else {
				first = null;
				state = (lastState + 37) % 128;
			}
			Provider<AccountEntry> second;
			if (this.second != null) {
				lastState = (state + 79) % 128;
				second = this.second.copy();
				state = (lastState + 31) % 128;
			} else {
				second = null;
				state = (lastState + 63) % 128;
			}
			Provider<AccountEntry> third;
			if (this.third != null) {
				int i = lastState + 19;
				state = i % 128;
				if (i % 2 == 0) {
					this.third.copy();
					throw null;
				}
				third = this.third.copy();
				lastState = (state + 113) % 128;
			} else {
				third = null;
				lastState = (state + 95) % 128;
			}
			Provider<AccountEntry> fourth;
			if (this.fourth != null) {
				int i = state + 83;
				lastState = i % 128;
				if (i % 2 != 0) {
					this.fourth.copy();
					throw null;
				}
				fourth = this.fourth.copy();
				lastState = (state + 53) % 128;
			} else {
				fourth = null;
				lastState = (state + 113) % 128;
			}

			return new ItemGroup(count, first, second, third, fourth);
		}
	}
}
