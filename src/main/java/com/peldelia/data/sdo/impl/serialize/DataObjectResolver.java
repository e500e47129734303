/*
 * Lets a DataObject travel through Java object serialization as length-prefixed UTF-8 XML.
 * writeExternal marshals the held target with an ExtendedXMLSerializer, with verbose output and
 * nodes for unset properties turned off, then writes a byte count followed by the bytes.
 * readExternal reads that count, pulls exactly that many bytes and unmarshals them with an
 * XMLSerializer into a new target. readResolve then returns that rebuilt target, so the reading
 * side gets the DataObject itself instead of this wrapper. The no-argument constructor leaves
 * target null until readExternal fills it.
 */
package com.peldelia.data.sdo.impl.serialize;

import com.allavan.data.serialize.XMLSerializer;
import com.peldelia.ext.data.serialize.ExtendedXMLSerializer;
import com.peldelia.ext.data.serialize.SerializeOption;

import commonj.sdo.DataObject;
import commonj.sdo.impl.ExternalizableDelegator;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.NotSerializableException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.io.ObjectStreamException;
import java.io.StreamCorruptedException;

/**
 * 序列化DataObject分发器
 * 
 */
public class DataObjectResolver implements ExternalizableDelegator.Resolvable {
	/**
	 * Holds the object being carried: before a write it must be a DataObject, and after
	 * readExternal it is the rebuilt one.
	 */
	protected Object target;

	/**
	 * 构造函数
	 * 
	 * @param target 序列化对象
	 */
	public DataObjectResolver(Object target) {
		this.target = target;
	}

	/**
	 * 构造函数
	 */
	public DataObjectResolver() {
		target = null;
	}

	/**
	 * 写入数据
	 */
	public void writeExternal(ObjectOutput out) throws IOException {
		if (target instanceof DataObject) {
			writeDataObject((DataObject) target, out);
		} else {
			// Anything that is not a DataObject, null included, stops the write here instead of
			// producing an empty record.
			throw new NotSerializableException();
		}
	}

	/**
	 * 还原数据
	 */
	public void readExternal(ObjectInput in) throws IOException,
			ClassNotFoundException {
		// Replaces whatever target held before; the stream must start with the int length that
		// writeDataObject writes.
		target = readDataObject(in);
	}

	/**
	 * 返回对象
	 */
	public Object readResolve() throws ObjectStreamException {
		return target;
	}

	/**
	 * 写入DataObject对象
	 * 
	 * @param dataObject DataObject
	 * @param objectOutput ObjectOutput
	 * @throws IOException IOException
	 */
	protected void writeDataObject(DataObject dataObject,
			ObjectOutput objectOutput) throws IOException {
		ExtendedXMLSerializer serializer = new ExtendedXMLSerializer();
		SerializeOption option = new SerializeOption();
		serializer.setOption(option);
		option.setVerbose(false);
		option.setCreateNode4Unset(false);
		// UTF-8 is named explicitly on both sides, so the byte count written here matches what
		// readDataObject decodes.
		byte[] bs = serializer.marshallToString(dataObject).getBytes("UTF-8");
		// The prefix counts bytes, not characters; for example, XML containing "数据" adds 6 bytes
		// for those two characters.
		objectOutput.writeInt(bs.length);
		objectOutput.write(bs);
	}

	/**
	 * 读取DataObject对象
	 * 
	 * @param objectInput ObjectInput
	 * @return DataObject对象
	 * @throws IOException IOException
	 * @throws ClassNotFoundException ClassNotFoundException
	 */
	protected DataObject readDataObject(ObjectInput objectInput)
			throws IOException, ClassNotFoundException {
		int length = objectInput.readInt();
		// A negative count cannot come from writeDataObject, so the stream is reported as
		// corrupted.
		if (length < 0) {
			throw new StreamCorruptedException("invalid length: " + length);
		}
		byte[] bs = readBytes(objectInput, length);
		return (DataObject) new XMLSerializer().unmarshall(new String(bs, "UTF-8"));
	}

	private static byte[] readBytes(ObjectInput in, int length) throws IOException {
		// The starting capacity is capped at 8192, so a large claimed length does not reserve that
		// much memory before any bytes have arrived.
		ByteArrayOutputStream buffer = new ByteArrayOutputStream(Math.min(length, 8192));
		byte[] chunk = new byte[8192];
		int remaining = length;
		while (remaining > 0) {
			// read may return fewer bytes than asked, so the loop continues until the count is
			// used up; for example, 20000 bytes arrive as reads of at most 8192, 8192 and 3616.
			int n = in.read(chunk, 0, Math.min(chunk.length, remaining));
			// A negative result means the stream ended before the promised number of bytes
			// arrived.
			if (n < 0) {
				throw new EOFException();
			}
			buffer.write(chunk, 0, n);
			remaining -= n;
		}
		return buffer.toByteArray();
	}
}
