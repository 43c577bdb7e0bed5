/*
 * Groups two bytes, two shorts and an int as public mutable fields.
 */
package unnamed;

public class PackedRecord {
	public byte sampleByte;
	public byte flagByte;
	public short sampleShort;
	public short indexShort;
	public int countInt;

	private PackedRecord() {
	}

	public PackedRecord(final PackedRecord source) {
		this();
	}
}
