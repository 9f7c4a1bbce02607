package com.ti.ccstudio.abc.util;

import java.beans.DefaultPersistenceDelegate;
import java.beans.Encoder;
import java.beans.ExceptionListener;
import java.beans.Expression;
import java.beans.PersistenceDelegate;
import java.beans.XMLDecoder;
import java.beans.XMLEncoder;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The TI-specific version of uilities to generate XML encoder and decoder for persistence usage.
 *
 */
public class PersistenceUtil {
	/**
	 * Save the java object into a file by writing its persistence XML codes.
	 * @param x java object. Builtin type and well supported non-builtin types (collections) can be persisted by default.
	 * @param filename the file to store the persistent object.
	 * @return true if successful
	 */
	public static boolean save(Object x, String filename) {
		if (filename == null)
			return false;

		createDirOfFile(filename);
		XMLEncoder encoder = null;
		ExceptionStatus exStatus = null;
		boolean succeed = true;
		try {
			// "rt.jar" classes are processed by the inner method of XMLEncoder clazz
			// In addition, we use the following mechanism:
			// 1) Create extended XMLEncoder using inline class
			// 2) Create a singleton class instance to do the construction of "instance creation expression".
			encoder = new XMLEncoder(new BufferedOutputStream(new FileOutputStream(filename))) {
				@Override
				public PersistenceDelegate getPersistenceDelegate(Class<?> type) {
					PersistenceDelegate pd = super.getPersistenceDelegate(type);
					if (type != null && java.lang.Enum.class.isAssignableFrom(type)) {
						if (pd == null || pd.getClass() == DefaultPersistenceDelegate.class)
							pd = PersistenceUtil.getEnumPersistDelegate();
					}
					return pd;
				}
			};
			// one instance of exception listener can be reused.
			exStatus = new ExceptionStatus();
			encoder.setExceptionListener(exStatus);
			encoder.writeObject(x);
		} catch (IOException e) {
			succeed = false;
		} finally {
			if (encoder != null) encoder.close();
			if (exStatus != null && exStatus.exception) {
				succeed = false;
			}
		}
		return succeed;
	}

	/**
	 * The exception listener class handling the uncaught exceptions
	 */
	static class ExceptionStatus implements ExceptionListener {
		boolean exception = false; // an exception might be thrown
		public void exceptionThrown(Exception e) {
			exception = true;
			e.printStackTrace();
		}
	}

	/**
	 * Persists an enum constant as a call to valueOf with its name.
	 */
	static class MyEnumPersistenceDelegate extends PersistenceDelegate {
	    protected boolean mutatesTo(Object oldInstance, Object newInstance) {
	        if (oldInstance == newInstance) return true;
	        return false;
	    }
	    protected Expression instantiate(Object oldInstance, Encoder out) {
	        @SuppressWarnings("unchecked")	//oldInstance is Enum.
			Enum<?> e = (Enum<?>) oldInstance;
	        return new Expression( e, e.getClass(), "valueOf", new Object[]{e.name()} );
	    }
	}
	private static PersistenceDelegate myenumPersistenceDelegate = new MyEnumPersistenceDelegate();
	static PersistenceDelegate getEnumPersistDelegate() {
		return myenumPersistenceDelegate;
	}

	/**
	 * Create directories if necessary
	 * @param filename
	 */
	private static void createDirOfFile(String filename) {
		File file = new File(filename);
		createDir(file.getParent());
	}
	/**
	 * Make the whole system tree as instructed in the dirname param.
	 * @param dirname
	 */
	private static void createDir(String dirname) {
		// A file name without a parent directory needs no directory to be created.
		if (dirname == null) return;
		File dir = new File(dirname);
		if (!dir.exists()) dir.mkdirs();	// A side effect is the persistent file is not yet generated until the call to encoder.close().
	}

	/**
	 * Load a java object from the persistence XML file
	 * @param filename persistence file
	 * @param cl optional class loader if additional customized loaders are preferred.
	 * @return the loaded object, or null if unsuccessful
	 */
	public static Object load(String filename, ClassLoader cl) {
		if (filename == null) {
			return null;
		}

		XMLDecoder decoder = null;
		ExceptionStatus exStatus = null;
		Object object = null;
		try {
			decoder = new XMLDecoder(
					new BufferedInputStream(
							 new FileInputStream(filename)), null, null, cl);
			// one instance of exception listener can be reused.
			exStatus = new ExceptionStatus();
			decoder.setExceptionListener(exStatus);
			object = decoder.readObject();
			if (exStatus.exception) object = null;	// partly decoded
		} catch (Exception e) {
			// missing persistence file or other unexpected exceptions
		} finally {
			if (decoder != null) decoder.close();
		}
		return object;
	}

}
