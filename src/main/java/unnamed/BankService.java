/*
 * Defines a Binder interface of ten remote calls that carry byte arrays, strings, booleans and a
 * map, and it holds both ends of the transport. On the client, asInterface wraps a binder in a
 * Proxy. The Proxy writes the interface token and the arguments into a Parcel, sends them with a
 * transaction code and reads the reply. On the service side, Stub.onTransact checks the token,
 * reads the arguments in the same order, calls the abstract method and writes the result. Both
 * sides must agree on DESCRIPTOR, the transaction codes, and the order and types of each parcel's
 * fields.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.Map;

public interface BankService extends IInterface {
	/** Local-side IPC implementation stub class. */
	public static abstract class Stub extends Binder implements BankService {
		/**
		 * Written as the first field of every request and checked by enforceInterface; it is also
		 * the key passed to queryLocalInterface, so client and service must use the identical
		 * string.
		 */
		private static final String DESCRIPTOR = "cn.gov.pbc.tsm.client.mobile.android.bank.service.IServiceForBank";

		/**
		 * Cast an IBinder object into a BankService interface,
		 * generating a proxy if needed.
		 */
		public static BankService asInterface(IBinder obj) {
			// A null binder yields null, so callers must check the result before using it.
			if ((obj == null)) {
				return null;
			}
			// Returns the in-process object only when one was attached to this binder under
			// DESCRIPTOR and it implements BankService; otherwise every call goes through a new
			// Proxy.
			IInterface iin = obj
					.queryLocalInterface(DESCRIPTOR);
			if (((iin != null) && (iin instanceof BankService))) {
				return ((BankService) iin);
			}
			return new BankService.Stub.Proxy(obj);
		}

		/**
		 * Service-side dispatcher: each known code reads its arguments in the exact order the
		 * matching Proxy method wrote them, and unknown codes fall through to Binder's default
		 * handling.
		 */
		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
				throws RemoteException {
			switch (code) {
			case INTERFACE_TRANSACTION: {
				// Answers an interface query with the descriptor alone, without reading any
				// arguments.
				reply.writeString(DESCRIPTOR);
				return true;
			}
			case TRANSACTION_encrypt: {
				// Throws if the caller wrote a different interface token, so a parcel meant for
				// another interface is never handed to encrypt.
				data.enforceInterface(DESCRIPTOR);
				byte[] _arg0;
				_arg0 = data.createByteArray();
				byte[] _result = this.encrypt(_arg0);
				// The no-exception marker must come before the result, because the Proxy calls
				// readException before it reads the value.
				reply.writeNoException();
				reply.writeByteArray(_result);
				return true;
			}
			case TRANSACTION_decrypt: {
				data.enforceInterface(DESCRIPTOR);
				byte[] _arg0;
				_arg0 = data.createByteArray();
				byte[] _result = this.decrypt(_arg0);
				reply.writeNoException();
				reply.writeByteArray(_result);
				return true;
			}
			case TRANSACTION_getToken: {
				data.enforceInterface(DESCRIPTOR);
				String _arg0;
				_arg0 = data.readString();
				String _result = this.getToken(_arg0);
				reply.writeNoException();
				reply.writeString(_result);
				return true;
			}
			case TRANSACTION_isReady: {
				data.enforceInterface(DESCRIPTOR);
				boolean _result = this.isReady();
				reply.writeNoException();
				// Booleans travel as an int, 1 or 0, and the Proxy treats any non-zero value as
				// true.
				reply.writeInt(((_result) ? (1) : (0)));
				return true;
			}
			case TRANSACTION_isInitialized: {
				data.enforceInterface(DESCRIPTOR);
				boolean _result = this.isInitialized();
				reply.writeNoException();
				reply.writeInt(((_result) ? (1) : (0)));
				return true;
			}
			case TRANSACTION_queryInfo: {
				data.enforceInterface(DESCRIPTOR);
				String _arg0;
				_arg0 = data.readString();
				String _arg1;
				_arg1 = data.readString();
				Map _result = this.queryInfo(_arg0, _arg1);
				reply.writeNoException();
				// The map is written with writeMap and read back by the Proxy with readHashMap, so
				// its keys and values must be types a Parcel can write.
				reply.writeMap(_result);
				return true;
			}
			case TRANSACTION_encryptWithKey: {
				data.enforceInterface(DESCRIPTOR);
				byte[] _arg0;
				_arg0 = data.createByteArray();
				String _arg1;
				_arg1 = data.readString();
				byte[] _result = this.encryptWithKey(_arg0, _arg1);
				reply.writeNoException();
				reply.writeByteArray(_result);
				return true;
			}
			case TRANSACTION_checkStatus: {
				data.enforceInterface(DESCRIPTOR);
				String _arg0;
				_arg0 = data.readString();
				boolean _result = this.checkStatus(_arg0);
				reply.writeNoException();
				reply.writeInt(((_result) ? (1) : (0)));
				return true;
			}
			case TRANSACTION_getVersion: {
				data.enforceInterface(DESCRIPTOR);
				String _result = this.getVersion();
				reply.writeNoException();
				reply.writeString(_result);
				return true;
			}
			case TRANSACTION_getSerial: {
				data.enforceInterface(DESCRIPTOR);
				String _result = this.getSerial();
				reply.writeNoException();
				reply.writeString(_result);
				return true;
			}
			}
			// Codes other than the ten handled here and the interface query go to Binder's own
			// handling.
			return super.onTransact(code, data, reply, flags);
		}

		/**
		 * Client-side stub that turns each interface call into a blocking transaction on the
		 * remote binder it was constructed with.
		 */
		static final class Proxy implements BankService {
			private IBinder mRemote;

			Proxy(IBinder remote) {
				mRemote = remote;
			}

			@Override
			public final IBinder asBinder() {
				return mRemote;
			}

			@Override
			public final byte[] encrypt(byte[] arg0) throws RemoteException {
				// Both parcels come from the shared pool and are returned in finally, so they are
				// recycled even when transact or readException throws.
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				byte[] encryptionReq = null;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeByteArray(arg0);
					// Flag 0 makes this a two-way call, so the thread waits until the service has
					// filled _reply.
					mRemote.transact(Stub.TRANSACTION_encrypt, _data, _reply,
							0);
					// Rethrows any exception the service wrote into the reply; otherwise it skips
					// the no-exception marker so the byte array can be read next.
					_reply.readException();
					encryptionReq = _reply.createByteArray();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return encryptionReq;
			}

			@Override
			public final byte[] decrypt(byte[] arg0) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				byte[] encryptionResp = null;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeByteArray(arg0);
					mRemote.transact(Stub.TRANSACTION_decrypt, _data, _reply,
							0);
					_reply.readException();
					encryptionResp = _reply.createByteArray();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return encryptionResp;
			}

			@Override
			public final String getToken(String arg0) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				String _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(arg0);
					mRemote.transact(Stub.TRANSACTION_getToken, _data, _reply,
							0);
					_reply.readException();
					_result = _reply.readString();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public final boolean isReady() throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_isReady, _data, _reply, 0);
					_reply.readException();
					// Reverses the service's 1/0 encoding of the boolean.
					_result = (0 != _reply.readInt());
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public final boolean isInitialized() throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_isInitialized, _data,
							_reply, 0);
					_reply.readException();
					_result = (0 != _reply.readInt());
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public final Map queryInfo(String arg0, String arg1)
					throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				Map _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(arg0);
					_data.writeString(arg1);
					mRemote.transact(Stub.TRANSACTION_queryInfo, _data, _reply,
							0);
					_reply.readException();
					// Values are unparcelled with this class's loader, so any custom Parcelable
					// values in the map must be loadable by it.
					_result = _reply.readHashMap(getClass().getClassLoader());
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public final byte[] encryptWithKey(byte[] arg0, String arg1)
					throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				byte[] _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					// Writes the byte array first, then the string, which is the same order the
					// encryptWithKey case in onTransact reads them.
					_data.writeByteArray(arg0);
					_data.writeString(arg1);
					mRemote.transact(Stub.TRANSACTION_encryptWithKey, _data,
							_reply, 0);
					_reply.readException();
					_result = _reply.createByteArray();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public final boolean checkStatus(String arg0) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(arg0);
					mRemote.transact(Stub.TRANSACTION_checkStatus, _data,
							_reply, 0);
					_reply.readException();
					_result = (0 != _reply.readInt());
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public final String getVersion() throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				String _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_getVersion, _data, _reply,
							0);
					_reply.readException();
					_result = _reply.readString();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public final String getSerial() throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				String _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(TRANSACTION_getSerial, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readString();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}
		}

		/**
		 * Each code is FIRST_CALL_TRANSACTION plus a fixed offset. Proxy and Stub share these
		 * constants, so a client built with different numbers would reach the wrong method.
		 */
		static final int TRANSACTION_encrypt = (IBinder.FIRST_CALL_TRANSACTION + 0);

		static final int TRANSACTION_decrypt = (IBinder.FIRST_CALL_TRANSACTION + 1);

		static final int TRANSACTION_getToken = (IBinder.FIRST_CALL_TRANSACTION + 2);

		static final int TRANSACTION_isReady = (IBinder.FIRST_CALL_TRANSACTION + 3);

		static final int TRANSACTION_isInitialized = (IBinder.FIRST_CALL_TRANSACTION + 4);

		static final int TRANSACTION_queryInfo = (IBinder.FIRST_CALL_TRANSACTION + 5);

		static final int TRANSACTION_encryptWithKey = (IBinder.FIRST_CALL_TRANSACTION + 6);

		static final int TRANSACTION_checkStatus = (IBinder.FIRST_CALL_TRANSACTION + 7);

		static final int TRANSACTION_getVersion = (IBinder.FIRST_CALL_TRANSACTION + 8);

		static final int TRANSACTION_getSerial = (IBinder.FIRST_CALL_TRANSACTION + 9);
	}

	public abstract byte[] encrypt(byte[] arg0) throws RemoteException;

	public abstract byte[] decrypt(byte[] arg0) throws RemoteException;

	public abstract String getToken(String arg0) throws RemoteException;

	public abstract boolean isReady() throws RemoteException;

	public abstract boolean isInitialized() throws RemoteException;

	/**
	 * Returns a raw Map sent through the Parcel's generic map encoding, so its entries carry no
	 * compile-time types.
	 */
	public abstract Map queryInfo(String arg0, String arg1)
			throws RemoteException;

	public abstract byte[] encryptWithKey(byte[] keyIndex, String sk)
			throws RemoteException;

	public abstract boolean checkStatus(String appId) throws RemoteException;

	public abstract String getVersion() throws RemoteException;

	public abstract String getSerial() throws RemoteException;
}
