package pririfen.mobile;

import android.os.Bundle;
import android.preference.PreferenceFragment;

/**
 * Onglet des preferences : login, mot de passe et mode de notification.
 * Un changement arrive a l'activite par son OnSharedPreferenceChangeListener.
 */
public class FragmentPreferences extends PreferenceFragment {

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preferences);
	}
}
