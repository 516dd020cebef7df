/*
 * Offers two network helpers: a reachability probe for a host and an HTTP fetch of a page's text.
 * The two probes differ only in their timeout. Each resolves the name and calls
 * InetAddress.isReachable, turning any failure into NetToolServerIsNotRespondingException, while a
 * host that simply does not answer gives false. The debug flag is set at construction and is the
 * only shared state; when it is true, no network call is made.
 */
package org.pririfen.util;

import com.pririfen.exported.AgspException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.URL;
import java.net.URLConnection;

import org.apache.log4j.Logger;

/**
* 
* une classe de manipulations d'objets reseau
*   - un test de presence d'un serveur
*   - la recuperation d'une page http
* 
*/

public class NetTools {
    
    protected transient Logger log =
        Logger.getLogger(NetTools.class);
    
    /**
     * When true, both probes return true and wget returns a fixed placeholder string without
     * touching the network.
     */
    boolean debug = false;
    
    public NetTools() {
        
    }

    public NetTools(boolean debug_p) {
        this.debug = debug_p;
    }
    /**
     * test de presence d'un serveur
     *
     **/
    public boolean isServerActiveQuiker(String address) throws AgspException {
        // Starts true so that debug mode reports every server as active.
        boolean returnv = true;
        log.debug("isServerActive " + address );
        if ( ! this.debug ) {
            
            try  {
                InetAddress inetAddress = InetAddress.getByName(address);
                // Waits at most 300 ms; a host that does not answer in time gives false, not an
                // exception.
                returnv = inetAddress.isReachable(300);
                log.debug("inetAddress.isReachable(300) ?  returnv ="+returnv);
            } catch (Exception ex) {
                log.warn(address + " ne repond pas, " + ex);
                // Failures in name resolution or in the probe, such as an unknown host, surface as
                // this exception instead of false.
                throw new NetToolServerIsNotRespondingException(address);
                
            }
        }
        
        return returnv;
    }

    /**
     * test de presence d'un serveur
     *
     **/
    public boolean isServerActive(String address) throws AgspException {
        boolean returnv = true;
        log.debug("isServerActive " + address );
        if ( ! this.debug ) {
            
            try  {
                InetAddress inetAddress = InetAddress.getByName(address);
                // Same probe as isServerActiveQuiker but waits up to 4000 ms, so slower hosts can
                // still count as reachable.
                returnv = inetAddress.isReachable(4000);
                log.debug("inetAddress.isReachable(4000) ?  returnv ="+returnv);
            } catch (Exception ex) {
                log.warn(address + " ne repond pas, " + ex);
                throw new NetToolServerIsNotRespondingException(address);
                
            }
        }
        
        return returnv;
    }

    /**
     * recupere le contenu de http://server + nextUrls
     **/
    public String wget(String server,String nextUrls){
        String returnv;
        if ( this.debug ) {
            returnv =  "datagramme";
        } else {
            StringBuffer returnvBuff = new StringBuffer();
            try {
                String completeUrl = "http://" + server;
                log.debug("wget " + completeUrl + nextUrls);
                URL url = new URL(completeUrl + nextUrls);
                URLConnection conn;
                conn = url.openConnection();
                conn.setDoOutput(true);
                try (BufferedReader in = new BufferedReader( new InputStreamReader(conn.getInputStream()))) {
                    String inputLine;
                    while ((inputLine = in.readLine()) != null) {
                        // readLine strips line terminators and none are added back, so the lines
                        // come back joined into one string.
                        returnvBuff.append(inputLine );
                    }
                }
                
                log.debug("succesful wget to " + server);
                returnv = returnvBuff.toString();
            } catch (IOException ex) {
                log.warn("wget failed to " + server + " : " + ex);
                // On a failed open or read, whatever was read so far is returned, an empty string
                // if nothing arrived; the caller sees no exception.
                returnv = returnvBuff.toString();
            }
        }
        return returnv;
    }
    
}
