/*
 * Keeps the XPath cache's persistent map across runtime restarts by serializing it with Java
 * object streams to a file in the application config directory. start reads the file, if it exists
 * and is readable, and installs the deserialized map into the XPathCacher singleton. stop writes
 * the map returned by getNewPersistentMap back to the same file. Read and write failures are
 * logged rather than thrown, so a missing or unreadable file does not stop the listener's start or
 * stop from completing.
 */
package com.peldelia.ext.data.xpath.startup;

import com.allavan.runtime.core.ApplicationContext;
import com.allavan.runtime.core.IRuntimeListener;
import com.allavan.runtime.core.RuntimeEvent;
import com.allavan.runtime.core.TraceLoggerFactory;
import com.allavan.system.logging.Logger;
import com.peldelia.data.xpath.impl.XPathCacher;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.util.Map;

public class XPathStartupListener implements IRuntimeListener {

	private String persistentFileName = "persistent_xpath.dat";

	private static final Logger logger = TraceLoggerFactory.getLogger(XPathStartupListener.class);

	/* (non-Javadoc)
	 * @see com.allavan.runtime.core.IRuntimeListener#start(com.allavan.runtime.core.RuntimeEvent)
	 */
	@Override
	public void start(RuntimeEvent event) {
		String applicationConfigPath = ApplicationContext.getInstance().getApplicationConfigPath();
		File file = new File(applicationConfigPath, this.persistentFileName);

		if (file.exists()) {
			// 读取。
			if (file.canRead()) {
				InputStream in = null;
				ObjectInputStream inStream = null;

				try {
					in = new FileInputStream(file);
					inStream = new ObjectInputStream(in);

					// An object that is not a Map raises ClassCastException, which the catch below
					// logs like any other read failure; a null object leaves the cacher untouched.
					Map persistentMap = (Map) inStream.readObject();

					if (persistentMap != null) {
						XPathCacher.getInstance().setPersistentMap(persistentMap);
					}

				}
				catch (Exception e) {
					XPathStartupListener.logger.error("cannot unserialized file", e);
				}
				finally {
					try {
						// Closing the ObjectInputStream also closes the file stream under it; the
						// raw stream is closed directly only when the ObjectInputStream could not
						// be built, for example because its header could not be read.
						if (inStream != null) {
							inStream.close();
						}
						else if (in != null) {
							in.close();
						}
					}
					catch (IOException e) {
						// ignore
					}
				}
			}
			else {
				XPathStartupListener.logger.warn("cannot read file '" + file + "'.");
			}
		}
		else {
			// A missing file is logged at info level only, since there is nothing to load on a
			// first run.
			XPathStartupListener.logger.info("cannot find file '" + file + "'.");
		}
	}

	/* (non-Javadoc)
	 * @see com.allavan.runtime.core.IRuntimeListener#stop(com.allavan.runtime.core.RuntimeEvent)
	 */
	@Override
	public void stop(RuntimeEvent event) {
		Map persistentMap = XPathCacher.getInstance().getNewPersistentMap();

		// An absent or empty map returns early and leaves any existing file as it is, rather than
		// overwriting it with nothing.
		if ((persistentMap == null) || (persistentMap.size() == 0)) {
			return;
		}

		String applicationConfigPath = ApplicationContext.getInstance().getApplicationConfigPath();
		File file = new File(applicationConfigPath, this.persistentFileName);
		// The file is created first because canWrite reports false for a file that does not exist
		// yet.
		if (!file.exists()) {
			try {
				file.createNewFile();
			}
			catch (IOException e) {
				XPathStartupListener.logger.error(e);
				return;
			}
		}
		if (file.canWrite()) {
			OutputStream out = null;
			ObjectOutputStream outStream = null;

			try {
				// FileOutputStream truncates the file, so its old contents are replaced by this
				// map alone.
				out = new FileOutputStream(file);
				outStream = new ObjectOutputStream(out);

				outStream.writeObject(persistentMap);
				outStream.flush();
			}
			catch (Exception e) {
				XPathStartupListener.logger.error("cannot unserialized file", e);
			}
			finally {
				try {
					if (outStream != null) {
						outStream.close();
					}
					else if (out != null) {
						out.close();
					}
				}
				catch (IOException e) {
				}
			}
		}
		else {
			XPathStartupListener.logger.warn("cannot write file '" + file + "'.");
		}
	}
}
