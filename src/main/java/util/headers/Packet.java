/*
 * Holds a byte array and a content-type string, created only through PacketBuilder. Both values
 * are stored as given and are not copied, so later changes to the array show through data.
 */
package util.headers;

public class Packet {
	public final byte[] data;
	public final String contentType;

	static public class PacketBuilder {
		private final byte[] data;
		private final String contentType;

		public PacketBuilder(byte[] data, String contentType) {
			this.data = data;
			this.contentType = contentType;
		}

		static public byte[] getData(PacketBuilder builder) {
			return builder.data;
		}

		static public String getContentType(PacketBuilder builder) {
			return builder.contentType;
		}

		public Packet build() {
			return new Packet(this);
		}
	}

	private Packet(PacketBuilder builder) {
		this.data = PacketBuilder.getData(builder);
		this.contentType = PacketBuilder.getContentType(builder);
	}
}
