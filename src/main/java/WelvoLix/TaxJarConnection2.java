/*
 * Adapts a message-transport base class so that connection, login, certificate, service and
 * timeout settings are passed to an owned TransferEngine, while event callbacks are relayed to an
 * optional listener. The constructor and reset both build a fresh engine with the same protocol
 * and SSL start modes. Because reset swaps in a new engine, settings applied to the old one do not
 * carry over. The config method routes named settings: a few are handled here, the two logging
 * settings go to the superclass, and every other name goes to the engine.
 */
package WelvoLix;

public class TaxJarConnection2 extends MessageTransportBase  implements TransferEvents, TransferSettings  {
	/**
	 * Holds the live connection state, so anything set on it is lost when reset replaces it.
	 */
	private TransferEngine engine = null;
	/**
	 * Set only when the constructor's provider implements TransferListener; otherwise stays null
	 * and every fire method does nothing.
	 */
	private TransferListener listener = null;

	public TaxJarConnection2(Object provider, Object cred) {
		// The same credentials go to the superclass and to the engine; reset later rebuilds the
		// engine from the superclass's stored credentials.
		super(new MessageProcessor(), cred);
		setMessageVersion("1.0");
		engine = new TransferEngine(this, cred);
		try {
			// The same protocol and SSL start modes are applied again in reset, so a reset
			// connection starts in the same modes as a new one.
			engine.setProtocolMode(2);
			engine.setSslStartMode(3);
			// setTimeout writes through to the engine, so it must run after the engine is
			// assigned.
			setTimeout(defaultTimeout);
		} catch (Exception ex) {
		}
		;
		if (provider instanceof TransferListener) {
			listener = (TransferListener) provider;
		}
	}

	// Start of overridden methods.
	private boolean connected = false;
	
	/**
	 * Each branch returns the current value as a string for a query and an empty string after a
	 * set. LogonAfterProcessing answers "True"/"False", while the other flags use Java's
	 * "true"/"false".
	 */
	@Override
	protected String config(ConfigItem prop)
    {
		 if (prop.matches("LogFilename"))
	     {
        if (prop.isQuery()) {
            return getLogFilename();
          } else {
            setLogFilename(prop.getString());
          } 
      return "";
    }
		 if (prop.matches("CalculateProcessingPercentDone"))
	      {
	         if (prop.isQuery()) {
	             return calculateProcessingPercentDone + "";
	            }
	            calculateProcessingPercentDone = prop.getBoolean();
	         return "";
	       }
		 if (prop.matches("LogonAfterProcessing"))
		    {
		      if (prop.isQuery()) {
		          return this.logonAfterProcessing ? "True" : "False";
		        }
		        this.logonAfterProcessing = prop.getBoolean();
		      return "";
		    }
      if (prop.matches("Timeout")) {
          if (prop.isQuery()) {
            // Timeout is kept only on the engine, so it is read from and written to there.
            return this.engine.getTimeout()+ "";
          } else {
            this.engine.setTimeout(prop.getInt());
          } 
            return "";
        }
		// Both spellings reach the same engine flag, so "MaskSensitive" and "MaskSensitiveData"
		// behave the same way.
		if (prop.matches("MaskSensitiveData") || prop.matches("MaskSensitive")) {
			if (prop.isQuery()) {
				return this.engine.isMaskSensitive() + "";
			} else {
				this.engine.setMaskSensitive(prop.getBoolean());
			} 
			return "";
		}
		
		// Only these two logging names go to the superclass; any other unmatched name falls
		// through to the engine, which decides the reply.
		if (prop.matches("LogOptions")) {
			return super.config(prop);
		}else if (prop.matches("LogDebug")) {
			return super.config(prop);
		}else{
			return this.engine.config(prop);
		}
	}
	
	@Override
	protected void initHeaders()
    {
      // The header names are assigned before the superclass step runs, so that step sees these
      // values already in place.
      this.fromHeader = "AS3-From";
      this.toHeader = "AS3-To";
      this.versionHeader = "AS3-Version";
      super.initHeaders();
    }
	
	private boolean calculateProcessingPercentDone = false;
	
	private boolean logonAfterProcessing = false;

	public void setVersion(String value) {
		this.setMessageVersion(value);
	}
	public void setFrom(String value) {
		this.setMessageFrom(value);
	}
	public void setTo(String value) {
		this.setMessageTo(value);
	}
	/**
	 * Every fire method follows the same pattern: forward the arguments unchanged when a listener
	 * exists, and drop the event otherwise.
	 */
	@Override
	public void fireMessageStatus(String msg, int localStatusCode, String localStatus) {
		if (this.listener != null) {
			this.listener.onMessageStatus(msg, localStatusCode, localStatus);
		}
	}
	@Override
	public void fireStatus(int statusCode, String statusMessage) {
		if (this.listener != null) {
			this.listener.onStatus(statusCode, statusMessage);
		}
	}
	@Override
	public void reset() {
		// The base state is cleared first, then the version is set back to the constructor's
		// "1.0".
		super.reset();
		this.setMessageVersion("1.0");
		connected = false;
		// A fresh engine loses the user, password, host, port, certificate and services set
		// earlier, so callers must apply them again after reset.
		this.engine = new TransferEngine(this, credentials);
		try {
			engine.setProtocolMode(2);
			engine.setSslStartMode(3);
			// Here the timeout is the literal 60, while the constructor uses defaultTimeout.
			setTimeout(60);
		} catch (Exception ex) {
		}
		;
	}
	@Override
	public void connect() throws TransferException {
		engine.connect();
	}
	@Override
	public void disconnect() throws TransferException {
		engine.disconnect();
	}
	@Override
	public boolean isConnected() {
		return engine.isConnected();
	}
	@Override
	public void setPassive(boolean value) throws TransferException {
		engine.setPassive(value);
	}
	@Override
	public String getUser() {
		return engine.getUser();
	}
	@Override
	public void setUser(String value) {
		engine.setUser(value);
	}
	@Override
	public String getPassword() {
		return engine.getPassword();
	}
	@Override
	public void setPassword(String value) {
		engine.setPassword(value);
	}
	@Override
	public String getRemoteHost() {
		return engine.getRemoteHost();
	}
	@Override
	public void setRemoteHost(String value) throws TransferException {
		engine.setRemoteHost(value);
	}
	@Override
	public int getRemotePort() {
		return engine.getRemotePort();
	}
	@Override
	public void setRemotePort(int value) throws TransferException {
		engine.setRemotePort(value);
		
	}
	@Override
	public int getTimeout() {
		return engine.getTimeout();
	}
	@Override
	public void setTimeout(int value) {
		// The null check lets this be called even when no engine is assigned.
		if(engine != null)
			engine.setTimeout(value);
	}
	@Override
	public void setOverwrite(boolean value) throws TransferException {
		// The flag is stored on both the base and the engine, so both hold the same value.
		super.setOverwrite(value);
		if(engine != null)
			engine.setOverwrite(value);
	}
	@Override
	public void fireTransfer(String direction, String localEventMessage, boolean status,
			long bytesTransferred, String localEventDetails) {
		if (this.listener != null) {
			this.listener.onTransfer(direction, localEventMessage, status,
					bytesTransferred, localEventDetails);
		}
	}
	@Override
	public void fireStatusCode(int statusCode) {
		if (this.listener != null) {
			this.listener.onStatusCode(statusCode);
		}
	}
	@Override
	public void fireError(int statusCode, String statusMessage) {
		if (this.listener != null) {
			this.listener.onError(statusCode, statusMessage);
		}
	}
	@Override
	public void fireErrorCode(int statusCode) {
		if (this.listener != null) {
			this.listener.onErrorCode(statusCode);
		}
	}
	@Override
	public void fireProgress(int io, long lBytes, int local_bytes, byte[] bytes) {
		if (this.listener != null) {
			this.listener.onProgress(io, lBytes, local_bytes, bytes);
		}
	}
	@Override
	public void fireIdentity(String from) {
		if (this.listener != null) {
			this.listener.onIdentity(from);
		}
	}
	@Override
	public void fireMessageIn(byte[] localEDIPayload, String to, String from, String AS2ID,
			boolean[] ReceiptRequested) {
		if (this.listener != null) {
			this.listener.onMessageIn(localEDIPayload, to, from, AS2ID, ReceiptRequested);
		}
	}
	@Override
	public void fireReceipt(String ReceiptStatus, byte[] Receipt) {
		if (this.listener != null) {
			this.listener.onReceipt(ReceiptStatus, Receipt);
		}
	}
	@Override
	public void setSslCertificate(CertificateInfo aCert) throws TransferException {
		if(engine != null)
			engine.setSslCertificate(aCert);
	}
	@Override
	public CertificateInfo getSslCertificate() {
		// Returns null when no engine is assigned.
		if(engine != null)
			return engine.getSslCertificate();
		else return null;
	}
	/**
	 * Not an override; it is a public entry that forwards to the engine's setFlag.
	 */
	public void setFlagValue(boolean value) throws TransferException {
		if(engine != null)
			engine.setFlag(value);
		
	}
	@Override
	public void setTargetService(ServiceInfo toService) throws TransferException {
		engine.setTargetService(toService);
	}
	@Override
	public ServiceInfo getTargetService() {
		return engine.getTargetService();
	}
	@Override
	public void setSourceService(ServiceInfo service) throws TransferException {
		engine.setSourceService(service);
	}
	@Override
	public ServiceInfo getSourceService() {
		return engine.getSourceService();
	}
	@Override
	public int getSslStartMode() {
		return engine.getSslStartMode();
	}
	@Override
	public void setSslStartMode(int value) throws TransferException {
		engine.setSslStartMode(value);
	}
}
