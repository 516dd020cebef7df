/*
 * Runs the project's network clients against servers started in-process on loopback: an Apache
 * FtpServer for NetFtpClient, GreenMail SMTP for NetSmtpClient, and the JDK HttpServer for
 * NetTools. Each test starts its server, drives the client, checks what the server received or
 * answered, and stops the server in a finally block so a failed assertion does not leave a port
 * bound. Failure paths are covered as well: clients are pointed at a port nothing listens on, a
 * stopped server or an unresolvable host. The tests pin the exception types and message texts the
 * clients give in those cases.
 */
package org.pririfen.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;
import com.sun.net.httpserver.HttpServer;

import jakarta.mail.internet.InternetAddress;
import jakarta.mail.internet.MimeMessage;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.FtpStatistics;
import org.apache.ftpserver.impl.DefaultFtpServer;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

/** FTP upload, mail with attachment and HELO probe, reachability and HTTP GET, on loopback. */
public class NetworkClientsTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Binds an ephemeral port and closes it at once, returning a port number with no listener, so
     * any connection to it is refused.
     */
    private static int closedPort() throws Exception {
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    /** An FTP server on loopback at the standard port, which NetFtpClient connects to. */
    private FtpServer ftpServer(File home) throws Exception {
        FtpServerFactory factory = new FtpServerFactory();
        ListenerFactory listener = new ListenerFactory();
        listener.setServerAddress("127.0.0.1");
        // Binding port 21 can need elevated rights on some systems, and the server fails to start
        // if another process already holds that port.
        listener.setPort(21);
        factory.addListener("default", listener.createListener());
        BaseUser user = new BaseUser();
        user.setName("agsp");
        user.setPassword("secret");
        user.setHomeDirectory(home.getPath());
        // Without WritePermission the server would refuse the uploads this test makes.
        user.setAuthorities(List.of(new WritePermission()));
        // The user manager is created without a properties file, and the one account, agsp with
        // password secret, is saved into it with home as its root.
        factory.setUserManager(new PropertiesUserManagerFactory().createUserManager());
        factory.getUserManager().save(user);
        FtpServer server = factory.createServer();
        server.start();
        return server;
    }

    @Test
    public void filesAreUploadedByFtp() throws Exception {
        File home = folder.newFolder("home");
        // The data subdirectory has to exist before the client changes into it; "missing" is never
        // created, so changing there must fail.
        new File(home, "data").mkdir();
        FtpServer server = ftpServer(home);
        try {
            NetFtpClient client = new NetFtpClient();
            client.connect("127.0.0.1");
            client.login("agsp", "secret");
            assertTrue(client.changeWorkingDirectory("data"));
            assertFalse(client.changeWorkingDirectory("missing"));
            // One overload uploads a byte array and the other a local file; both land under
            // home/data because the working directory was switched to data first.
            assertTrue(client.transfertFile("bytes".getBytes(StandardCharsets.UTF_8), "a.txt"));
            File local = folder.newFile("b.txt");
            Files.write(local.toPath(), "from file".getBytes(StandardCharsets.UTF_8));
            assertTrue(client.transfertFile(local, "b.txt"));
            assertEquals("bytes", new String(Files.readAllBytes(new File(home, "data/a.txt").toPath()), StandardCharsets.UTF_8));
            assertEquals("from file", new String(Files.readAllBytes(new File(home, "data/b.txt").toPath()), StandardCharsets.UTF_8));
            // Connecting again ends the earlier control connection.
            client.connect("127.0.0.1");
            // The server updates its connection count after the client drops the old connection,
            // not at once, so the loop polls up to 50 times at 100 ms, about five seconds, for the
            // count to fall to one.
            FtpStatistics statistics = ((DefaultFtpServer) server).getServerContext().getFtpStatistics();
            for (int i = 0; i < 50 && statistics.getCurrentConnectionNumber() != 1; i++) {
                Thread.sleep(100);
            }
            assertEquals(1, statistics.getCurrentConnectionNumber());

            // A second client logging in with the wrong password is expected to get a
            // NetFtpClientException whose French message names the user.
            NetFtpClient refused = new NetFtpClient();
            refused.connect("127.0.0.1");
            try {
                refused.login("agsp", "wrong");
                fail();
            } catch (NetFtpClientException e) {
                assertEquals("agsp n'est pas un utilisateur valide", e.getMessage());
            }
        } finally {
            server.stop();
        }
        try {
            new NetFtpClient().connect("127.0.0.1");
            fail();
        } catch (NetFtpClientException e) {
            assertEquals("impossible de se connecter au serveur 127.0.0.1", e.getMessage());
        }
    }

    @Test
    public void aMailWithAnAttachmentIsSentAndTheServerAnswersHelo() throws Exception {
        // Port 0 lets GreenMail choose a free port, which is read back below and passed to the
        // NetSmtpClient constructor.
        GreenMail greenMail = new GreenMail(new ServerSetup(0, "127.0.0.1", ServerSetup.PROTOCOL_SMTP));
        greenMail.start();
        // the account NetSmtpClient logs in with
        greenMail.setUser("SMTP_USERNAME", "SMTP_PASSWORD");
        try {
            int port = greenMail.getSmtp().getPort();
            File attachment = folder.newFile("releve.csv");
            Files.write(attachment.toPath(), "date;valeur\n".getBytes(StandardCharsets.UTF_8));
            NetSmtpClient client = new NetSmtpClient("127.0.0.1", port);
            // testStmpServer is the HELO probe, and it must answer true against a live server
            // before any message is built.
            assertTrue(client.testStmpServer());
            // createMsg takes the sender, recipient, subject and body in that order, as the checks
            // on the received message show.
            client.createMsg("alertes@pririfen.example", "demo@pririfen.example", "Alerte gel", "Passage au feu rouge");
            client.addAttachementFile("releve.csv", attachment);
            // run sends the message; delivery is then awaited for up to five seconds for a single
            // incoming mail.
            client.run();

            assertTrue(greenMail.waitForIncomingEmail(5000, 1));
            MimeMessage received = greenMail.getReceivedMessages()[0];
            assertEquals("Alerte gel", received.getSubject());
            assertEquals("demo@pririfen.example", ((InternetAddress) received.getAllRecipients()[0]).getAddress());
            String whole = GreenMailUtil.getWholeMessage(received);
            // The raw message must carry the body text and a part whose filename is releve.csv,
            // the name given to addAttachementFile.
            assertTrue(whole, whole.contains("Passage au feu rouge") && whole.contains("filename=releve.csv"));
        } finally {
            greenMail.stop();
        }
    }

    @Test
    public void aMailServerThatDoesNotAnswerGivesTheProjectsExceptions() throws Exception {
        // With a closed port, both the probe and the sending fail, and each failure surfaces as
        // one of the project's own exceptions; the probe's message starts with the host followed
        // by a colon.
        NetSmtpClient client = new NetSmtpClient("127.0.0.1", closedPort());
        try {
            client.testStmpServer();
            fail();
        } catch (NetSmtpClientServerIsNotRespondingException e) {
            assertTrue(e.getMessage().startsWith("127.0.0.1:"));
        }
        // The message is built normally; the failure comes only at transmission and carries the
        // given message prefix.
        client.createMsg("a@pririfen.example", "b@pririfen.example", "s", "m");
        try {
            client.run();
            fail();
        } catch (NetSmtpClientEmailTransmitException e) {
            assertTrue(e.getMessage().startsWith("Problem occurs during email transmission :"));
        }
    }

    @Test
    public void reachabilityAndAnHttpGet() throws Exception {
        // Port 0 picks a free port, and a backlog of 0 means the system default; the /page handler
        // sends two lines with their exact byte length.
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/page", exchange -> {
            byte[] body = "line one\nline two\n".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        http.start();
        try {
            NetTools tools = new NetTools();
            // Both reachability checks must report loopback as active.
            assertTrue(tools.isServerActive("127.0.0.1"));
            assertTrue(tools.isServerActiveQuiker("127.0.0.1"));
            String server = "127.0.0.1:" + http.getAddress().getPort();
            // wget returns the body lines joined with their line breaks dropped, so "line
            // one\nline two\n" becomes "line oneline two". A path with no context, which this
            // server answers with 404, gives an empty string.
            assertEquals("line oneline two", tools.wget(server, "/page"));
            assertEquals("", tools.wget(server, "/missing"));
            // A NetTools built with true returns the fixed text "datagramme" for the same request.
            assertEquals("datagramme", new NetTools(true).wget(server, "/page"));
        } finally {
            http.stop(0);
        }
        // The .invalid top-level domain is reserved never to resolve, so isServerActive must throw
        // with the host name in its message.
        try {
            new NetTools().isServerActive("no-such-host.invalid");
            fail();
        } catch (NetToolServerIsNotRespondingException e) {
            assertEquals("unable to reach no-such-host.invalid", e.getMessage());
        }
    }
}
