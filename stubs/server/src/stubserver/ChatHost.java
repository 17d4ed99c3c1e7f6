/*
 * Replacement for the app's chat host, which cannot be had (part of stubserver.ZonesServer, used by the tests
 * and the start command): Apache Vysper 0.7 on the XMPP port, domain = the server address. Every app user
 * is an XMPP account <user _id>@<domain> whose password is the user's own (checked against the Store, so an
 * account exists from signup on and follows password changes). Vysper needs a TLS certificate: the self-signed
 * keystore (keystore()) that ZonesServer's HTTPS port serves too. relay() sends the chat message MyXMPP's packet
 * listener parses.
 * Two races are kept out: Vysper 0.7's stanza pool writes a session's replies from several threads while
 * TLS comes up on another (a <proceed/> could go out as a new stream's opener), so one thread handles stanzas
 * and TLS events in order; and MINA 2.0.7 (the last whose IoHandler Vysper implements) leaves data that comes
 * with the client's TLS 1.3 Finished unread, so the host speaks TLS 1.2, where the client waits for the server.
 */
package stubserver;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.security.SecureRandom;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManager;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLContextSpi;
import javax.net.ssl.SSLEngine;
import javax.net.ssl.SSLServerSocketFactory;
import javax.net.ssl.SSLSessionContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

import org.apache.vysper.mina.TCPEndpoint;
import org.apache.vysper.storage.OpenStorageProviderRegistry;
import org.apache.vysper.xmpp.addressing.Entity;
import org.apache.vysper.xmpp.addressing.EntityImpl;
import org.apache.vysper.xmpp.authorization.AccountCreationException;
import org.apache.vysper.xmpp.authorization.AccountManagement;
import org.apache.vysper.xmpp.authorization.UserAuthorization;
import org.apache.vysper.xmpp.delivery.failure.IgnoreFailureStrategy;
import org.apache.vysper.xmpp.modules.roster.persistence.MemoryRosterManager;
import org.apache.vysper.xmpp.protocol.ProtocolWorker;
import org.apache.vysper.xmpp.protocol.SessionStateHolder;
import org.apache.vysper.xmpp.protocol.StanzaProcessor;
import org.apache.vysper.xmpp.server.DefaultServerRuntimeContext;
import org.apache.vysper.xmpp.server.ServerRuntimeContext;
import org.apache.vysper.xmpp.server.SessionContext;
import org.apache.vysper.xmpp.server.XMPPServer;
import org.apache.vysper.xmpp.stanza.MessageStanzaType;
import org.apache.vysper.xmpp.stanza.Stanza;
import org.apache.vysper.xmpp.stanza.StanzaBuilder;

class ChatHost {
    static final String PASS = "zones-chat";
    private final String domain;
    private final XMPPServer server;

    ChatHost(String domain, int port, Store store) throws Exception {
        this.domain = domain;
        for (String logger : new String[] {"org.apache.vysper", "org.apache.mina", "stanza"})
            if (System.getProperty("org.slf4j.simpleLogger.log." + logger) == null)
                System.setProperty("org.slf4j.simpleLogger.log." + logger, "warn");
        File keystore = keystore(domain);

        OpenStorageProviderRegistry providers = new OpenStorageProviderRegistry();
        providers.add(new Accounts(store));
        providers.add(new MemoryRosterManager());
        server = new XMPPServer(domain);
        TCPEndpoint endpoint = new TCPEndpoint();
        endpoint.setPort(port);
        server.addEndpoint(endpoint);
        server.setStorageProviderRegistry(providers);
        server.setTLSCertificateInfo(keystore, PASS);
        server.start();

        DefaultServerRuntimeContext context = (DefaultServerRuntimeContext) server.getServerRuntimeContext();
        Field processor = DefaultServerRuntimeContext.class.getDeclaredField("stanzaProcessor");
        processor.setAccessible(true);
        processor.set(context, new InOrder());
        SSLContext tls = context.getSslContext();
        context.setTlsContextFactory(() -> tls12(tls));
    }

    /** The keystore named by the system property stubserver.keystore (the pom points it, and the test JVM's
     *  javax.net.ssl.trustStore, at one file), made with keytool if missing: a self-signed certificate for the
     *  server's address, so that clients' ordinary certificate and host checks pass. */
    static File keystore(String domain) throws Exception {
        File keystore = new File(System.getProperty("stubserver.keystore"));
        if (keystore.exists())
            return keystore;
        Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                "-alias", "xmpp", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650", "-dname", "CN=" + domain,
                "-ext", "san=ip:" + domain,
                "-storetype", "JKS", "-keystore", keystore.getPath(), "-storepass", PASS, "-keypass", PASS)
                .redirectErrorStream(true).start();
        String out = read(keytool.getInputStream());
        if (keytool.waitFor() != 0)
            throw new IllegalStateException("keytool failed: " + out);
        return keystore;
    }

    void stop() {
        server.stop();
        ((InOrder) server.getServerRuntimeContext().getStanzaProcessor()).thread.shutdownNow();
    }

    /** Vysper's ProtocolWorker on one thread: a session's stanzas and its TLS start are handled in the order they came. */
    private static class InOrder implements StanzaProcessor {
        final ExecutorService thread = Executors.newSingleThreadExecutor();
        final ProtocolWorker worker = new ProtocolWorker();

        public void processStanza(ServerRuntimeContext server, SessionContext session, Stanza stanza, SessionStateHolder state) {
            thread.execute(() -> worker.processStanza(server, session, stanza, state));
        }

        public void processTLSEstablished(SessionContext session, SessionStateHolder state) {
            thread.execute(() -> worker.processTLSEstablished(session, state));
        }
    }

    /** The context's SSL engines with TLS 1.2 only. */
    private static SSLContext tls12(SSLContext tls) {
        return new SSLContext(new SSLContextSpi() {
            // Initialising this context does nothing, unlike a plain SSLContext, where init()
            // installs the given keys and trust managers; the wrapped context already holds the
            // keystore's key.
            protected void engineInit(KeyManager[] keys, TrustManager[] trust, SecureRandom random) {
            }

            // Only engines are held to TLS 1.2; sockets from these factories keep the wrapped
            // context's protocols.
            protected SSLSocketFactory engineGetSocketFactory() {
                return tls.getSocketFactory();
            }

            protected SSLServerSocketFactory engineGetServerSocketFactory() {
                return tls.getServerSocketFactory();
            }

            protected SSLEngine engineCreateSSLEngine() {
                return engineCreateSSLEngine(null, -1);
            }

            protected SSLEngine engineCreateSSLEngine(String host, int port) {
                SSLEngine engine = tls.createSSLEngine(host, port);
                engine.setEnabledProtocols(new String[] {"TLSv1.2"});
                return engine;
            }

            protected SSLSessionContext engineGetServerSessionContext() {
                return tls.getServerSessionContext();
            }

            protected SSLSessionContext engineGetClientSessionContext() {
                return tls.getClientSessionContext();
            }
        }, tls.getProvider(), "TLSv1.2") {
        };
    }

    /** Delivers a chat message from fromId@domain to toId@domain (dropped if the receiver is not logged in). */
    void relay(String fromId, String toId, String body) {
        Entity from = new EntityImpl(fromId, domain, null);
        Entity to = new EntityImpl(toId, domain, null);
        try {
            server.getServerRuntimeContext().getStanzaRelay().relay(to,
                    StanzaBuilder.createMessageStanza(from, to, MessageStanzaType.CHAT, null, body).build(),
                    IgnoreFailureStrategy.IGNORE_FAILURE_STRATEGY);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static String read(InputStream in) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; )
            bytes.write(buf, 0, n);
        return bytes.toString("UTF-8");
    }

    /** XMPP accounts are the Store's users: localpart = _id, password = the user's password. */
    private static class Accounts implements UserAuthorization, AccountManagement {
        private final Store store;

        Accounts(Store store) {
            this.store = store;
        }

        private Store.User user(String jid) {
            return store.user(jid.split("@")[0].toLowerCase());
        }

        public boolean verifyCredentials(Entity jid, String password, Object credentials) {
            return verifyCredentials(jid.getFullQualifiedName(), password, credentials);
        }

        public boolean verifyCredentials(String username, String password, Object credentials) {
            Store.User u = user(username);
            return u != null && u.password.equals(password);
        }

        public boolean verifyAccountExists(Entity jid) {
            return jid.getNode() != null && user(jid.getNode()) != null;
        }

        /**
         * Adding an account only sets the password of an existing app user and throws for any
         * other localpart, unlike Vysper's in-memory account store, which creates the account.
         */
        public void addUser(Entity jid, String password) throws AccountCreationException {
            changePassword(jid, password);
        }

        public void changePassword(Entity jid, String password) throws AccountCreationException {
            Store.User u = user(jid.getNode());
            if (u == null)
                throw new AccountCreationException("no app user " + jid.getNode());
            u.password = password;
        }
    }
}
