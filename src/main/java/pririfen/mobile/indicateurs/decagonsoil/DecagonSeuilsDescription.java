/*
 * One depth's threshold bounds and the parameter-map keys they belong to.
 */
package pririfen.mobile.indicateurs.decagonsoil;

public class DecagonSeuilsDescription {
    public float min, max;
    public int profondeur;

    public String minStringKeyInParamMap;
    public String maxStringKeyInParamMap;

}
