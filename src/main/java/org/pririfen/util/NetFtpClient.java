/*
 * Uploads files to an FTP server through the Apache Commons Net FTPClient. Calls must come in the
 * order connect, login, then changeWorkingDirectory or transfertFile, because each later call uses
 * the client that connect builds. Each connect drops any earlier connection and starts a new
 * client. Failures are turned into NetFtpClientException. Directory changes and uploads on a
 * client that is not connected return false without contacting the server.
 */
package org.pririfen.util;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.net.InetAddress;

import org.apache.commons.net.ftp.FTPClient;
import org.apache.log4j.Logger;

public class NetFtpClient {

    String adress;
    FTPClient ftpClient;
    String login;
    String password;
    // Classe pourlaquelle on cree la redirection
    protected transient Logger log = Logger.getLogger(getClass());
    InetAddress server = null;

    /**
     * Connect te client to the specified server
     *
     * @param adress_p the server adress
     * @throws NetFtpClientException
     */
    public void connect(String adress_p) throws NetFtpClientException {
        // Each call builds a new FTPClient and ends any previous one's connection.
        try {
            if (ftpClient != null && ftpClient.isConnected()) {
                ftpClient.disconnect();
            }
            adress = adress_p;
            ftpClient = new FTPClient();
            // 30-second timeout, set before connect so that it covers opening the connection.
            ftpClient.setDefaultTimeout(30000);
            // Resolving the name first makes an unknown host fail before any connection attempt;
            // that failure, like a refused connection, is reported as NetFtpClientException.
            server = InetAddress.getByName(adress_p);
            ftpClient.connect(adress_p);
            log.debug("Connecté au serveur " + adress);
        } catch (Exception e) {
            log.error("impossible de se connecter au serveur " + adress + " " + e.getMessage());
            throw new NetFtpClientException("impossible de se connecter au serveur " + adress);
        }
    }

    /**
     * Log into the ftp server using specified login and password
     *
     * @param login_p the user login
     * @param password_p the specified password
     * @throws Exception
     */
    public void login(String login_p, String password_p) throws Exception {

        login = login_p;
        password = password_p;

        // When not connected, the login and password are stored but the server is never asked.
        if (!ftpClient.isConnected()) {
            log.error("pas encore connecté au serveur");
            throw new NetFtpClientException("pas encore connecté au serveur");
        }
        try {
            // login returns false for rejected credentials, which is turned into an exception
            // here; the catch below logs it and rethrows the same object, as it does for IO
            // errors.
            if (!ftpClient.login(login, password)) {
                throw new NetFtpClientException(login + " n'est pas un utilisateur valide");
            }
            log.debug(login + " est admis");
            log.debug("Remote system is " + ftpClient.getSystemName());
        } catch (Exception e) {
            log.error(e);
            throw (e);
        }
    }

    public boolean changeWorkingDirectory(String directory) throws NetFtpClientException {
        boolean returnv = false;
        if (ftpClient.isConnected()) {
            try {
                // The server's answer is returned: false for a directory it refuses, and also
                // false when not connected.
                returnv = ftpClient.changeWorkingDirectory(directory);
            } catch (Exception e) {
                throw new NetFtpClientException("Probleme lors du changement de repertoire " + directory);
            }
        }
        return returnv;
    }

    public boolean transfertFile(byte[] file, String fileDestinationName) throws NetFtpClientException {
        boolean returnv = false;
        if (ftpClient.isConnected()) {
            try {
                // Binary mode sends the bytes unchanged, with no line-ending conversion.
                ftpClient.setFileType(FTPClient.BINARY_FILE_TYPE);
                // storeFile returns false when the server refuses the upload, and that becomes the
                // result.
                returnv = ftpClient.storeFile(fileDestinationName, new ByteArrayInputStream(file));
            } catch (Exception e) {
                throw new NetFtpClientException("Probleme lors du transfert du fichier " + fileDestinationName);
            }
        }
        return returnv;
    }

    public boolean transfertFile(File file, String fileDestinationName) throws NetFtpClientException {
        boolean returnv = false;
        if (ftpClient.isConnected()) {
            // The local file is closed whether the upload ends or fails.
            try (FileInputStream in = new FileInputStream(file)) {
                ftpClient.setFileType(FTPClient.BINARY_FILE_TYPE);
                returnv = ftpClient.storeFile(fileDestinationName, in);
            } catch (Exception e) {
                throw new NetFtpClientException("Probleme lors du transfert du fichier " + fileDestinationName);
            }
        } else {
            // Unlike the byte-array form, this form reports a missing connection on standard
            // output before returning false.
            System.out.println("Non connecté au serveur FTP");
        }
        return returnv;
    }

}
