/*
 * Callbacks for the single-threshold editor; its OK button calls seuilUpdatedByUser.
 */
package pririfen.mobile.indicateurs.decagonsoil;

public interface DialogFragmenDecagonSeuilEditionSingleListener {
    public void seuilUpdatedByUser(DecagonSeuilsDescription seuilDescription);
    public void cancelSeuilEdition();
}
