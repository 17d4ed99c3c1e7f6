/*
 * Replacement for the app's chat host, which cannot be had (part of stubserver.ZonesServer, used by the tests
 * and the start command): Apache Vysper 0.7 on the XMPP port, domain = the server address. Every app user
 * is an XMPP account <user _id>@<domain> whose password is the user's own (checked against the Store, so an
 * account exists from signup on and follows password changes). Vysper needs a TLS certificate: a self-signed
 * keystore is made with keytool at start. relay() sends the chat message MyXMPP's packet listener parses.
 */
package stubserver;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;

import org.apache.vysper.mina.TCPEndpoint;
import org.apache.vysper.storage.OpenStorageProviderRegistry;
import org.apache.vysper.xmpp.addressing.Entity;
import org.apache.vysper.xmpp.addressing.EntityImpl;
import org.apache.vysper.xmpp.authorization.AccountCreationException;
import org.apache.vysper.xmpp.authorization.AccountManagement;
import org.apache.vysper.xmpp.authorization.UserAuthorization;
import org.apache.vysper.xmpp.delivery.failure.IgnoreFailureStrategy;
import org.apache.vysper.xmpp.modules.roster.persistence.MemoryRosterManager;
import org.apache.vysper.xmpp.server.XMPPServer;
import org.apache.vysper.xmpp.stanza.MessageStanzaType;
import org.apache.vysper.xmpp.stanza.StanzaBuilder;

class ChatHost {
    private static final String PASS = "zones-chat";
    private final String domain;
    private final XMPPServer server;

    ChatHost(String domain, int port, Store store) throws Exception {
        this.domain = domain;
        for (String logger : new String[] {"org.apache.vysper", "org.apache.mina", "stanza"})
            if (System.getProperty("org.slf4j.simpleLogger.log." + logger) == null)
                System.setProperty("org.slf4j.simpleLogger.log." + logger, "warn");
        File keystore = File.createTempFile("zones-xmpp", ".jks");
        keystore.delete();
        keystore.deleteOnExit();
        Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                "-alias", "xmpp", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650", "-dname", "CN=" + domain,
                "-storetype", "JKS", "-keystore", keystore.getPath(), "-storepass", PASS, "-keypass", PASS)
                .redirectErrorStream(true).start();
        String out = read(keytool.getInputStream());
        if (keytool.waitFor() != 0)
            throw new IllegalStateException("keytool failed: " + out);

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
    }

    void stop() {
        server.stop();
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
