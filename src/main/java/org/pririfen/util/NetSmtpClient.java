/*
 * Sends one email at a time through an SMTP server given as host and port, using Simple Java Mail.
 * createMsg sets sender, recipient, subject and body and also clears the attachments, so
 * addAttachementFile calls must come after it. run then builds and sends the email. testStmpServer
 * is a separate reachability check: it opens a raw socket, reads the greeting, sends HELO and
 * accepts any non-empty reply. Failures surface as AgspException subclasses.
 */
package org.pririfen.util;

import com.pririfen.exported.AgspException;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.activation.FileDataSource;
import javax.mail.Message;

import org.codemonkey.simplejavamail.Email;
import org.codemonkey.simplejavamail.Mailer;

public class NetSmtpClient {

    private String dest, message, origin;
    private Socket socket;
    private String server;
    private int port;
    /**
     * Attachments keyed by the name shown in the email; adding the same name again replaces the
     * earlier file.
     */
    Map<String, File> attachments = new HashMap<String, File>();
    private String subject;

    public NetSmtpClient(String serv, int por) {
        server = serv;

        port = por;

    }

    public void createMsg(String orig, String dst, String subject_p, String msg) {
        attachments.clear();
        message = msg;
        dest = dst;
        origin = orig;
        subject = subject_p;
    }

    /**
     * return true if the object find a response to a HELO request from the
     * smtp server
     *
     * @return boolean
     * @throws AgspException
     */
    public boolean testStmpServer() throws AgspException {
        boolean OK = false;
        NetTools tools = new NetTools();
        // NetTools first decides whether the host is up; if it is not, no socket is opened.
        if (!tools.isServerActive(server)) {
            throw new NetSmtpClientServerIsNotRespondingException(server, "" + port);
        }
        try {
            socket = openSocket();
            PrintWriter to = new PrintWriter(new BufferedWriter(new OutputStreamWriter(socket.getOutputStream())), true);
            BufferedReader from = new BufferedReader(new InputStreamReader(socket.getInputStream()));
            // The first line is the server's greeting, read and set aside so that the next read
            // gets the reply to HELO.
            String rep = from.readLine();
            to.print("helo " + "plus.bas" + "\r\n"); // SMTP lines end with CRLF, whatever the platform
            to.flush();
            rep = from.readLine();
            // Any non-empty reply counts as success and an empty line gives false; a closed
            // connection makes readLine return null, and the resulting NullPointerException lands
            // in the catch below.
            if (rep.length() != 0) {
                OK = true;
            }
        } catch (Exception e) {
            // Timeouts and IO errors alike are reported as the server not responding.
            throw new NetSmtpClientServerIsNotRespondingException(server, "" + port);
        } finally {
            try { if (socket != null) socket.close(); } catch (IOException e) { }
        }
        return OK;
    }

    public void run() throws AgspException {

        try {
            Email email = new Email();
            // The address also serves as the display name, for the sender and the recipient alike.
            email.setFromAddress(origin, origin);
            email.setSubject(subject);
            email.addRecipient(dest, dest, Message.RecipientType.TO);
            email.setText(message);
          
            
                        String fileName;
             if (attachments.keySet().size() > 0) {
                Iterator<String> it = attachments.keySet().iterator();
                while (it.hasNext()) {
                    fileName = it.next();
                    // Each file is added under its map key as the attachment name.
                    email.addAttachment(fileName, new FileDataSource(attachments.get(fileName)));
                }
            }
            
            Mailer mailer = new Mailer(server, port, "SMTP_USERNAME", "SMTP_PASSWORD");
            
            mailer.sendMail(email);

        } catch (Exception e) {
            // Any failure, whether in building or in sending, is rethrown with its message.
            throw new NetSmtpClientEmailTransmitException(e.getMessage());

        }
    }

    public void addAttachementFile(String fileName, File file) {
        attachments.put(fileName, file);
    }

    private Socket openSocket() throws Exception {
        // The host name is resolved here, so an unknown host fails before any connection is tried.
        InetAddress addr = InetAddress.getByName(server);
        SocketAddress sockaddr = new InetSocketAddress(addr, port);

        // Create an unbound socket
        Socket sock = new Socket();

        // This method will block no more than timeoutMs.
        // If the timeout occurs, SocketTimeoutException is thrown.
        int timeoutMs = 2000;   // 2 seconds
        sock.connect(sockaddr, timeoutMs);
        // A server that answers no line fails the same way.
        sock.setSoTimeout(timeoutMs);
        return sock;
    }
}
