package de.zalbenex.common.java5.javanet.urlhandler;

import de.zalbenex.common.java5.javanet.urlhandler.constant.Handler;
import de.zalbenex.common.java5.lang.reflect.ZalbenexFieldAccessor;
import de.zalbenex.common.java5.utils.obfuscation.INoObfuscateClassName;

import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLStreamHandler;
import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * A class to initialize our self-defined URL handlers.
 * <p>
 * The URL handler for the protocol <code>constant</code> will re-create the data for a request like it was
 * installed before. This mechanism can be used in tests to overide the result of URL requests in an
 * application. But it can also be used in other scenarios.
 * </p>
 * 
 */
public final class ZalbenexUrlHandlerInit implements INoObfuscateClassName {
	/** The logger of this class. */
	private static final Logger		logger			= Logger.getLogger(ZalbenexUrlHandlerInit.class);

	/** The name of our special protocol. */
	public static final String		PROTOCOL_FIXEDDATA	= "constant";

	/** Our hard-coded handlers. */
	private static final Map			handlers;

	/** The name of the package where our handlers are located. */
	private static final String		handlerPackage		= ZalbenexUrlHandlerInit.class.getPackage().getName();

	/** The flag, if this class was already initialized. */
	private static boolean			initialized		= false;

	static {
		/*
		 * The constant Handler is used to put predefined data into the application and access that data
		 * again through the URL framework. This allows to simulate that request, because we always return
		 * the same data in any similar environment.
		 */
		final Map map = new HashMap();
		// The protocol name is the key, and it must equal the last package segment of the handler
		// class, which initialize() checks.
		map.put(PROTOCOL_FIXEDDATA, new de.zalbenex.common.java5.javanet.urlhandler.constant.Handler());
		handlers = Collections.unmodifiableMap(map);
	}

	/** Disable the default constructor for singleton instances. */
	private ZalbenexUrlHandlerInit() {}

	/**
	 * Initialize the handler mechanism.
	 */
	public static synchronized void initialize() {
		// Because the method is synchronized and uses this flag, the system property is extended
		// only once per class load, even when the handler has to be registered directly.
		if (!initialized) {
			logger.info("ZalbenexUrlHandlerInit.initialize(...): Initialize the JVM to use our own special URL handlers.");

			// Check, that the package name of the classes corresponds to the protocol name
			final Class cls = de.zalbenex.common.java5.javanet.urlhandler.constant.Handler.class;
			final String proto = ZalbenexUrlHandlerInit.PROTOCOL_FIXEDDATA;
			// The JVM looks up handlers as <pkg>.<protocol>.Handler, so the package and class
			// names must match exactly, or the property lookup can never find the class.
			final String prot = cls.getPackage().getName().substring(cls.getPackage().getName().lastIndexOf('.') + 1);
			if (!proto.equals(prot)) {
				throw new AssertionError("The class " + cls.getName() + " does not fit to the declared protocol '" + proto + "'");
			}
			// Check, that the class has the name that the constant Handler is located in the package named
			// like the protocol.
			final String clsName = handlerPackage + '.' + proto + ".Handler";
			if (!clsName.equals(cls.getName())) {
				throw new AssertionError("The name of the class " + cls.getName() + " should be " + clsName);
			}
			final String originalHandlerPkgs = System.getProperty("java.protocol.handler.pkgs");
			String handlerPkgs;
			if (originalHandlerPkgs == null) {
				handlerPkgs = handlerPackage;
			} else {
				// '|' is the separator that the JVM expects between packages in this property, and
				// existing entries are kept ahead of this one.
				handlerPkgs = originalHandlerPkgs + '|' + handlerPackage;
			}
			logger.debug("ZalbenexUrlHandlerInit.initialize(...): Set the system property "
				+ "java.protocol.handler.pkgs to " + handlerPkgs);
			System.setProperty("java.protocol.handler.pkgs", handlerPkgs);
			try {
				// Building a URL forces a handler lookup, so a MalformedURLException means the JVM
				// could not load the handler through the property.
				new URL(PROTOCOL_FIXEDDATA + ":///test");
			} catch (MalformedURLException e) {
				// restore the previous value of the system property
				if (originalHandlerPkgs == null) {
					System.clearProperty("java.protocol.handler.pkgs");
				} else {
					System.setProperty("java.protocol.handler.pkgs", originalHandlerPkgs);
				}
				logger.info("ZalbenexUrlHandlerInit.initialize(...): The URL Handler for the protocol "
					+ PROTOCOL_FIXEDDATA + " could not be found although the system property "
					+ "java.protocol.handler.pkgs was set to '" + handlerPkgs + "' and " + "I expected that the JVM would find the handler "
					+ de.zalbenex.common.java5.javanet.urlhandler.constant.Handler.class.getName() + ". " + "The application seems to be running in an environment with separate classloaders. "
					+ "I use the algorithm to store our own handlers in a hard-coded way.");
				// This path runs only after the property has been restored, so the property never
				// points at a package that did not work.
				registerHardCodedHandlers();
			}
			initialized = true;
		}
	}

	/**
	 * Registers the URL handlers in a hard-coded way by editing the handler map in the private field
	 * <code>handlers</code> of {@link URL}. This is used when the handlers registered through the system
	 * property <code>java.protocol.handler.pkgs</code> are not seen by the class loader.
	 */
	private static void registerHardCodedHandlers() {
		final Set handlersToRegister = handlers.keySet();

		for (Iterator i = handlersToRegister.iterator(); i.hasNext();) {
			final String protocolName = (String) i.next();
			try {
				// If a handler already resolves, for example one registered by another caller,
				// that protocol is skipped.
				new URL(protocolName + ":///test");
			} catch (MalformedURLException e) {
				// no handler can be found so we should try to add it
				final URLStreamHandler handlerToRegister = (URLStreamHandler) handlers.get(protocolName);
				try {
					new URL(protocolName + ":///test");
					logger.error("ZalbenexUrlHandlerInit.hardCodeAddHandlerForProtocol(...): "
						+ "There already exists a URL handler for the protocol '" + protocolName
						+ "' in the system. " + "I will not overwrite it with your special handler "
						+ handlerToRegister.getClass().getName());
				} catch (MalformedURLException e1) {
					logger.info("ZalbenexUrlHandlerInit.hardCodeAddHandlerForProtocol(...): "
						+ "Register the URL handler for the protocol '" + protocolName
						+ "' in a hard-coded way: " + handlerToRegister.getClass().getName());

					Hashtable urlHandlers;
					try {
						// The null target reads the static field. This relies on java.net.URL
						// keeping a private Hashtable named handlers, and any failure here is
						// wrapped into a RuntimeException.
						urlHandlers = (Hashtable) ZalbenexFieldAccessor.get(null, URL.class.getDeclaredField("handlers"));
						urlHandlers.put(protocolName, new de.zalbenex.common.java5.javanet.urlhandler.constant.Handler());
					} catch (Exception e2) {
						throw new RuntimeException("Cannot add the handler "
							+ handlerToRegister + " for the protocol '" + protocolName + "' in a hard-coded way "
							+ "into the URL class", e2);
					}
					try {
						// The check is repeated so that a direct put which does not take effect
						// fails loudly instead of silently.
						new URL(protocolName + ":///test");
					} catch (MalformedURLException e2) {
						throw new RuntimeException("After adding the handler "
							+ handlerToRegister + " for the protocol '" + protocolName + "' in a hard-coded way, "
							+ "a URL with that protocol cannot be created. Probably, the implementation in java.net.URL "
							+ "has changed, and our special algorithm does not work, anymore.", e2);
					}
				}
			}
		}
	}
}
