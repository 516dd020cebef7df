/*
 * Has one method, perfo, whose body is empty.
 */
package org.pririfen.util;

public class ListComparator {

    public void perfo(){
        
    }
}
