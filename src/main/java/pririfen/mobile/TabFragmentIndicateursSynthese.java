package pririfen.mobile;

import pririfen.mobile.adapters.IndicateursAdapter;
import pririfen.mobile.indicateurs.IndicateurViewWrapper;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment affichant la synthese des indicateurs.
 * Il fournit la liste des indicateurs actifs.
 *
 */
public class TabFragmentIndicateursSynthese extends Fragment{

	// ----------------------------------------------------------------------------------------
	// Attributs
	// ----------------------------------------------------------------------------------------
	private static final String TAG = "AGSP "+ TabFragmentIndicateursSynthese.class.getSimpleName();
	
	/** Pour acceder au thread principal */
	private final Handler handler = new Handler();
	/** Ce sont les indicateurs simplifies utilises pour afficher les indicateurs actifs. */
	public List<IndicateurViewWrapper> mActifsIndics = new ArrayList<IndicateurViewWrapper>();
	
	/** Graphique d'un indicateur */
	DialogFragmentIndicateurDetails mDialogGraphique = null;
	
	/** Indique si une dialog box liee a ce fragment est actuellement affichee ou non. */
	boolean dialogIsShowed = false;
	
	/** L'activite qui heberge ce fragment */
	IndicateursScreenActivity myActivity = null;
	/**
	 * Callback pour afficher la vue detaillee d'un indicateur.
	 */
	TabFragmentIndicateursSyntheseListener mListener = null;

	
	/**
	 * L'adaptateur qui va repeupler le Gridview.
	 */
	private IndicateursAdapter mActifsIndicateurGridAdapter = null;

	// ----------------------------------------------------------------------------------------
	// Methodes 
	// ----------------------------------------------------------------------------------------
	/**
	 * Constructeur de l'onglet affichant la synthese des indicateurs
	 */
	public TabFragmentIndicateursSynthese() {}

	// ----------------------------------------------------------------------------------------
	// Generation de la vue
	// ----------------------------------------------------------------------------------------
	@Override
	public void onAttach(Activity activity) 
	{
		super.onAttach(activity);
		// The host must be IndicateursScreenActivity. It also serves as the synthesis listener.
		myActivity = (IndicateursScreenActivity)activity;
		mListener = myActivity;
		// The adapter must exist before updateUiImpl runs, because updateUiImpl fills it.
		this.mActifsIndicateurGridAdapter = new IndicateursAdapter();
		
		// The update is posted, so it runs after onAttach returns, on the looper of the thread
		// that created the fragment.
		updateUi();
	}

	@Override
	public void onDetach()
	{
		
		super.onDetach();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		
		View myView = inflater.inflate(R.layout.tab_fragment_indicateurs_synthese, container, false);
		
					
		final GridView actifsIndicateurs = (GridView)myView.findViewById(R.id.tab_fragment_indicateurs_synthese_gridview_actifs);
		Button ajouterUnIndicateur = (Button)myView.findViewById(R.id.tab_fragment_indicateurs_synthese_ajouter);
		
		
		ajouterUnIndicateur.setOnClickListener(new View.OnClickListener() 
    	{ 
    	    @Override
    		public void onClick(final View arg0){

				final DialogFragmenInactiveIndicateursList dialog = new DialogFragmenInactiveIndicateursList();

    	    	// Affichage de la liste des indicateurs inactifs
    	    	dialog.show(getFragmentManager(),"DialogFragmenInactiveIndicateursList");    	    	
          } 
    	});
		// A failure here is only logged, and the grid is returned without its adapter or
		// listeners.
		try
		{
		actifsIndicateurs.setAdapter(mActifsIndicateurGridAdapter);
		actifsIndicateurs.setOnItemClickListener(new AdapterView.OnItemClickListener() 
    	{
    		@Override
    		public void onItemClick(final AdapterView<?> arg0, final View arg1, final int position, final long arg3) 
    		{			
    			// Definition de l'indicateur qu'on doit afficher
    			final IndicateurViewWrapper indicViewWrapper = (IndicateurViewWrapper)mActifsIndicateurGridAdapter.getItem(position);
    			showIndicateurDetails(indicViewWrapper);
    		}
		});
		
		actifsIndicateurs.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() 
    	{
    	    @Override
    		public boolean onItemLongClick(final AdapterView<?> arg0, final View arg1, final int position,final long arg3) 
    		{
				final DialogFragmentIndicateurlActivationEdition dialog = new DialogFragmentIndicateurlActivationEdition();
				final IndicateurViewWrapper indicViewWrapper = (IndicateurViewWrapper)mActifsIndicateurGridAdapter.getItem(position);
				dialog.setIndicateur(indicViewWrapper.getIndicateur());

    	    	// Affichage de la boite d'edition de l'activation de l'indicateur
    	    	dialog.show(myActivity.getFragmentManager(),"EditorDialogFragment");

    	    	dialogIsShowed = true;

    	    	// Returning true consumes the long press, so the normal click does not also fire.
    	    	return true;
    	    }
    	});

		}catch(Exception ex){Log.e(TAG, "Pb lors du set de l'adapter du gridview", ex);}
					
		return myView;
	}
	
	@Override
	public void onStart() 
	{
		super.onStart();
	}

	@Override
	public void onResume()
	{
		super.onResume();	
		
		// The refresh runs here directly, not through the handler, so the grid is current as soon
		// as the fragment resumes.
		updateUiImpl();
	}

	/**
	 * super is not called, so nothing is saved. The list is rebuilt from the activity on resume.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) 
	{   
	        // on ne fait rien...
	}  

	@Override
	public void onPause()
	{

		super.onPause();
	}

	@Override
	public void onStop() 
	{
		super.onStop();
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
	}

    /*
     * Mise a jour de l'affichage via le thread principal
     */
    public void updateUi() 
	{
    	handler.post(new Runnable() 
		{
			@Override public void run()
			{
				updateUiImpl();   			
			}
		});
	}

    private void updateUiImpl()
	{

		// Synchronisation des indicateurs actifs
		final List<IndicateurViewWrapper> viewIndics = myActivity.getIndicateursViewWrappersList();
		// The list is rebuilt in place on every call, and only indicators with isActif() are kept.
		this.mActifsIndics.clear();
    	for(IndicateurViewWrapper indic: viewIndics)
    	{
			if(indic.getIndicateur().isActif())
			{
				mActifsIndics.add(indic);			
			}
		}
    	// The details dialog is refreshed only while it is resumed.
    	if(mDialogGraphique!=null&&mDialogGraphique.isResumed())
    		mDialogGraphique.updateUiImpl();
    	mActifsIndicateurGridAdapter.setIndicateurs(mActifsIndics);
	}

	/**
	 * Affiche la vue detaillee d'un indicateur, comme un clic sur sa case de la grille.
	 */
	void showIndicateurDetails(final IndicateurViewWrapper indicViewWrapper)
	{
		// The host is told which indicator was clicked before the details dialog is shown.
		mListener.indicateurIsClicked(indicViewWrapper);

		// Creation de l'objet permettant de gerer l'affichage de la vue
		final FragmentManager f = myActivity.getFragmentManager();
		final FragmentTransaction ft = f.beginTransaction();
		// Any previous details dialog is removed in the same transaction, so only one
		// exists with this tag. show(ft, tag) commits the transaction.
		final Fragment prev = f.findFragmentByTag("DialogFragmentIndicateurDetails");
		if (prev != null) 
		{					
			ft.remove(prev);
		}

		mDialogGraphique = new DialogFragmentIndicateurDetails();
		mDialogGraphique.mListener = myActivity;												
		mDialogGraphique.show(ft,"DialogFragmentIndicateurDetails");  
	}

	void onRestartCalled()
	{
		
		// mDialogGraphique keeps its reference after dismiss.
		if(mDialogGraphique!=null)
			mDialogGraphique.dismiss();
	}
}
