/*
 * Runs the main market screen. The screen holds a tabbed pager of lists, a filters bar for
 * category and platform, a navigation drawer, a search box and a floating action button, and it
 * stacks overlay fragments over R.id.content on the back stack. onCreate sets up the analytics
 * kits, the Google client, Facebook login tracking, the preference listener and the GCM
 * registration, then the layout and its handlers, and restores the category and platform filters
 * from saved state. Overlays report their choices through openPage, which stores them in
 * categoryId, category or platformName and pushes them to the pager adapter and the filter
 * buttons; saveState writes them back for the next onCreate. Back-stack changes run updateChrome,
 * and the Facebook and Google client callbacks and the token tracker run updateLoginState, which
 * rebuilds the drawer.
 */
package com.solrefen.messagebox;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrefen.android.activity.SocialActivity;
import com.solrefen.android.gcm.GcmRegistrationIntentService;
import com.solrefen.android.settings.BotBoxPreferenceManager;
import com.solrefen.android.textmarket.utils.MarketUtils;
import com.solrefen.android.utils.WebUtils;
import com.solrefen.botmarket.R;
import com.solrefen.graphics.providers.TypefaceStore;
import com.crashlytics.android.answers.SessionEvent;
import com.facebook.AccessToken;
import com.facebook.AccessTokenTracker;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.Profile;
import com.facebook.ProfileTracker;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.internal.zzac;
import com.google.android.gms.internal.zzabd;

import java.util.List;

import org.json.JSONObject;

import unnamed.AccountSyncAdapter;
import unnamed.ActivityIdMap;
import unnamed.AnalyticsHub;
import unnamed.AnswersCore;
import unnamed.AnswersKit;
import unnamed.BotBoxSubmitFragment;
import unnamed.BotBoxUrlFetcher;
import unnamed.ChannelInfo;
import unnamed.CrashKit;
import unnamed.CustomEvent;
import unnamed.EventAttributes;
import unnamed.EventRecorder;
import unnamed.FilterableFragment;
import unnamed.FragmentHost;
import unnamed.ItemDataProvider;
import unnamed.KeyboardActivity;
import unnamed.MarketRecord;
import unnamed.PackagePreferences;
import unnamed.PackageUtils;
import unnamed.PlatformPickerFragment;
import unnamed.PreferencesFragment;
import unnamed.RateAppDialogFragment;
import unnamed.ScreenUtils;
import unnamed.SettingsActivity;
import unnamed.ThemeTabsAdapter;
import unnamed.ThemeIdMap;
import unnamed.VersionUtils;

/**
 * The back-stack, page-change and shared-preference listeners that onCreate registers are removed
 * again in onDestroy. FragmentHost is served by openPage and getGoogleApiClient.
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class BotMarketActivity extends SocialActivity implements SharedPreferences.OnSharedPreferenceChangeListener, FragmentManager.OnBackStackChangedListener, ViewPager.OnPageChangeListener, FragmentHost, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
	
	private boolean aitypeUpToDate;
	private boolean aitypeInstalled;
	private GoogleApiClient googleApiClient;
	private CallbackManager callbackManager;
	private AccessTokenTracker accessTokenTracker;
	private ProfileTracker profileTracker;
	/**
	 * The last login state this instance computed. onCreate seeds it from the stored flag, so
	 * updateLoginState writes the stored flag only when the state actually changes.
	 */
	private boolean loggedIn;
	/**
	 * Equals PreferencesFragment's simple name. onCreate uses it both to find an existing
	 * first-run fragment and as that fragment's back-stack name.
	 */
	public static final String firstRunFragmentTag = PreferencesFragment.class.getSimpleName();
	/**
	 * Equals SettingsActivity's simple name. openPage looks the category picker up under this tag
	 * when topicFragment is still null.
	 */
	public static final String topicFragmentTag = SettingsActivity.class.getSimpleName();
	private DrawerLayout drawerLayout;
	private ActionBarDrawerToggle drawerToggle;
	private NavigationView navigationView;
	private MenuItem searchMenuItem;
	protected ThemeTabsAdapter pagerAdapter;
	/**
	 * The chosen category, or null for any category. updateCategoryFilter reads it for the adapter
	 * query, the button title and the button icon.
	 */
	protected MarketRecord category;
	/**
	 * Set to -1 when no category is chosen. saveState stores the id only when it is above -1, and
	 * onCreate reads a missing key back as -1, so the "none" state survives recreation.
	 */
	private long categoryId = -1;
	private ViewGroup filtersContainer;
	/**
	 * A null or empty value means no platform filter. saveState skips an empty value, and onCreate
	 * restores the filter only for a non-empty one.
	 */
	private String platformName;
	/**
	 * The pixel height of the filter button icons. For example, a density of 2.0 gives (int) 39.0
	 * = 39.
	 */
	private int iconSize;
	private SearchView searchView;
	protected ViewPager pager;
	
	
	protected TextView topicButton;
	private TextView platformsFilter;
	
	
	/**
	 * Comes from the intent extra "gotFromKeyboardFab", which defaults to false. It is handed to
	 * ThemeTabsAdapter.
	 */
	protected boolean gotFromKeyboardFab;
	/**
	 * Created lazily by either the topic button or the drawer's categories item, then reused, so
	 * one picker instance keeps its selection across openings.
	 */
	protected SettingsActivity topicFragment;
	protected FloatingActionButton fab;
	
	
	
	
      
    
    /**
     * e() is called on the client here only when the stored login flag is set and the client has
     * already been built.
     */
    @Override
    protected void onStart() {
    	super.onStart();
    	if(BotBoxPreferenceManager.isLoggedIn()){
    		if (googleApiClient != null) {
		        googleApiClient.e();
		    } 
    	}
    	
    }
  
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // super.onCreate runs before anything reads views or fragments. The two analytics kits are
        // installed first, so the work that follows runs with them in place.
        super.onCreate(savedInstanceState);
        
        AnalyticsHub.install(this, new CrashKit() );
        AnalyticsHub.install(this, new AnswersKit() );
       
        // Build a GoogleApiClient with access to the Google Sign-In API and the
        // options specified by gso.
        
        
        GoogleSignInOptions.Builder signInBuilder = new GoogleSignInOptions.Builder(GoogleSignInOptions.e);
        // Adds option b to the builder's set before b() builds the final options.
        signInBuilder.a.add(GoogleSignInOptions.b);
        final GoogleSignInOptions gso = signInBuilder.b();
        
        // The builder's fields are assigned directly: f gets 0, g gets this activity, and e gets a
        // zzabd made for this activity. Then the Auth.f API is added with gso, and b() builds the
        // client that onStart, updateLoginState and getGoogleApiClient read.
        GoogleApiClient.Builder builder = new GoogleApiClient.Builder(this);
    	zzabd client = new zzabd(this);
    	zzac.b(true, "clientId must be non-negative");
    	builder.f = 0;
    	builder.g = this;
    	builder.e = client;
    	googleApiClient = builder.a(Auth.f, gso)
        .b();
        
        // e() is called only when both i() and j() are false.
        if (!googleApiClient.i() && !googleApiClient.j()) {
            googleApiClient.e();
        }

        // Initializes the SDK only once per process. This must come before the CallbackManager and
        // the trackers below are created.
        if (!FacebookSdk.isInitialized()) {
            FacebookSdk.sdkInitialize(this);
        }
        callbackManager = CallbackManager.Factory.create();
        // Cancel, error and success all take the same path. The result is never inspected; login
        // state is simply recomputed from the current Google client and token.
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback() {
            @Override
            public void onCancel() {
                updateLoginState();
            }

            @Override
            public void onError(FacebookException error) {
                updateLoginState();
            }

            @Override
            public void onSuccess( Object result ) {
                updateLoginState();
            }

        });
        // Ignores both arguments and reads the current token. Profile data is fetched only for a
        // non-null, unexpired token, but login state is recomputed either way, so a logout also
        // reaches the drawer.
        accessTokenTracker = new AccessTokenTracker() {
            @Override
            protected void onCurrentAccessTokenChanged( AccessToken oldAccessToken, AccessToken currentAccessToken ) {
                AccessToken currentToken = AccessToken.getCurrentAccessToken();
                if (currentToken != null && !currentToken.isExpired()) {
                    Profile.fetchProfileForCurrentAccessToken();
                    fetchFacebookProfile();
                }
                updateLoginState();
            }
        };
        // Refetches Graph data on every profile change, including a change to a null profile.
        profileTracker = new ProfileTracker() {
            @Override
            protected void onCurrentProfileChanged( Profile oldProfile, Profile currentProfile ) {
                fetchFacebookProfile();
            }
        };

    	Intent intent = getIntent();
    	// getIntent can be null here. In that case gotFromKeyboardFab keeps its default of false,
    	// and the "fromOtherBox" check further down also guards against null.
    	if(null != intent)
    	{
    		gotFromKeyboardFab = intent.getBooleanExtra("gotFromKeyboardFab", false);
    	}
    	
    	aitypeInstalled = PackageUtils.isAitypeInstalled(this); 
    	aitypeUpToDate = PackageUtils.isAitypeUpToDate(this);        
        
        // initialize must run before getPrefs and isLoggedIn. The listener registered here is
        // unregistered in onDestroy, and it reacts only to the "lastLang" key.
        BotBoxPreferenceManager.initialize(getApplicationContext());
        BotBoxPreferenceManager.getPrefs().sharedPreferences.registerOnSharedPreferenceChangeListener(this);
        loggedIn = BotBoxPreferenceManager.isLoggedIn();
        
        
      
        BotBoxUrlFetcher.fetch(getApplicationContext());
        AccountSyncAdapter.syncIfEmpty(getApplicationContext());
       
        // GCM registration starts only when the availability check returns SUCCESS. Otherwise, if
        // a(result) is true, a dialog with request code 9000 is shown, and registration is skipped
        // in both cases.
        GoogleApiAvailability googleAPI = GoogleApiAvailability.a();
        int result = googleAPI.a(this);
        boolean allowGcm = true;
        if (result != ConnectionResult.SUCCESS) {
            if (googleAPI.a(result)) {
                googleAPI.a(this, result, 9000, null).show();
            }
            allowGcm = false;
        }
        if (allowGcm) {
            Intent registrationIntent = new Intent(this, GcmRegistrationIntentService.class);
            startService(registrationIntent);
        }
        
        
        // The layout has to be set before any findViewById call below. Those calls would return
        // null without it.
        setContentView(R.layout.bot_market_activity);
       
        fab = (FloatingActionButton)findViewById(R.id.text_market_screen_fab);
        // canShowFab is false in landscape, so the button starts hidden there.
        if(!canShowFab()) {
            fab.hide();       
        }
        // Both side margins get the same sum of two dimensions. For example, 16 px plus 8 px gives
        // 24 px on each side.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) fab.getLayoutParams();
        params.rightMargin = getResources().getDimensionPixelSize(R.dimen.activity_fab_right_margin_delta) + getResources().getDimensionPixelSize(R.dimen.themes_market_detailed_horizonatl_margin);
        params.leftMargin = getResources().getDimensionPixelSize(R.dimen.activity_fab_right_margin_delta) + getResources().getDimensionPixelSize(R.dimen.themes_market_detailed_horizonatl_margin);
        
        // The listener is registered before the first-run fragment is committed, so that commit's
        // back-stack change also reaches onBackStackChanged.
        getSupportFragmentManager().addOnBackStackChangedListener(this);
        
        // On the first run, the preferences fragment is added only if none exists under its tag,
        // as after a rotation. The FAB is hidden either way.
        if(!BotBoxPreferenceManager.hasShown()) {
        	PreferencesFragment fragment = (PreferencesFragment) getSupportFragmentManager().findFragmentByTag(firstRunFragmentTag);
            if(fragment == null) {
            	fragment = new PreferencesFragment();
            	String tag = PreferencesFragment.class.getSimpleName();
            	getSupportFragmentManager().beginTransaction().add(R.id.content, fragment, tag).addToBackStack(firstRunFragmentTag).commit();
            }
            fab.hide();
            
            
        }
        else {
            if(canShowFab()) {
            	fab.show();
            }
        }
        
        // Every TextView child of the toolbar gets the medium Roboto face. The loop runs after
        // setTitle, so the title view should already exist when it does.
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(Color.WHITE);
        toolbar.setSubtitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle(R.string.text_market_title);
        for(int i = 0 ; i < toolbar.getChildCount() ; i++) {
            View child = toolbar.getChildAt(i);
            if(child instanceof TextView) {
                ((TextView)child).setTypeface(TypefaceStore.Fonts.ROBOTO_MEDIUM.getTypeface(this), Typeface.NORMAL);
            }
        }
       
        topicButton = (TextView) findViewById(R.id.text_market_activity_button_topic);
        platformsFilter = (TextView) findViewById(R.id.platforms_filter);
        
        
        pager = (ViewPager) findViewById(R.id.text_market_pager);
        // The adapter gets the support fragment manager and the keyboard-FAB flag.
        // updatePlatformFilter later walks that same manager's fragments.
        pagerAdapter = new ThemeTabsAdapter(this, getSupportFragmentManager(), gotFromKeyboardFab);
        pager.setAdapter(pagerAdapter);
        TabLayout indicator = (TabLayout) findViewById(R.id.indicator);
        indicator.setupWithViewPager(pager);
        pager.addOnPageChangeListener(this);
        // The second package's preferences are read only when the first returns false, which
        // happens only when the first preferences are null.
        if(!loadLanguagePrefs(PackagePreferences.getPreferences(this, "com.solrefen.android"))) {
			loadLanguagePrefs(PackagePreferences.getPreferences(this, "com.solrefen.android.p"));
	    }
       
       // Adds the category picker only if none is present under its tag. This guards against
       // stacking duplicates on repeated taps.
       if (null != topicButton) {
        	
        	topicButton.setOnClickListener(new View.OnClickListener() {
    			
    			@Override
    			public void onClick(View v) {
    				if(topicFragment == null) {
    					topicFragment = new SettingsActivity();
    				}
    				if(getSupportFragmentManager().findFragmentByTag(SettingsActivity.class.getSimpleName()) == null) {
    					getSupportFragmentManager().beginTransaction().add(R.id.content, topicFragment, SettingsActivity.class.getSimpleName())
    						.addToBackStack(SettingsActivity.class.getSimpleName()).commit();
    				}
    			}
    		});
        }
        // Looks up an existing picker by tag and creates one only when none is found. It then adds
        // the picker with that tag as both fragment tag and back-stack name.
        platformsFilter.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				PlatformPickerFragment fragment = (PlatformPickerFragment) getSupportFragmentManager().findFragmentByTag(PlatformPickerFragment.class.getSimpleName());
				if(fragment == null) {
					fragment = new PlatformPickerFragment();
				}
				getSupportFragmentManager().beginTransaction().add(R.id.content, fragment, PlatformPickerFragment.class.getSimpleName())
				.addToBackStack(PlatformPickerFragment.class.getSimpleName()).commit();
			}
		});
        
        iconSize = (int) (ScreenUtils.getDensity(this) * 19.5);
        
        // Each tap creates a new submit fragment and pushes it as an overlay, which makes
        // updateChrome hide the button.
        fab.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				BotBoxSubmitFragment fragment = new BotBoxSubmitFragment();
				String tag = BotBoxSubmitFragment.class.getSimpleName();
				getSupportFragmentManager().beginTransaction().add(R.id.content, fragment, tag)
     				.addToBackStack(tag).commit();
			}

		});
       // Only on non-legacy versions: the up indicator is replaced and the overflow icon is tinted
       // white.
       if(!VersionUtils.isLegacyVersion()) {
    	   actionBar.setHomeAsUpIndicator(ScreenUtils.getDrawable(getResources(),  com.facebook.R.drawable.abc_item_background_holo_dark));
    	   Drawable drawable = toolbar.getOverflowIcon();
    	   drawable.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
   		}
       filtersContainer = (ViewGroup) findViewById(R.id.filters_container);
       // The rate prompt is checked 3000 ms later on the filters container's handler. A fragment
       // is created each time but shown only when shouldShowRatePrompt allows it. Once the state is
       // saved it shows when the screen starts again; a destroyed screen leaves it to the next one.
       filtersContainer.postDelayed(new Runnable() {
		
		@Override
		public void run() {
			RateAppDialogFragment newFragment = new RateAppDialogFragment();
			if(RateAppDialogFragment.shouldShowRatePrompt() && !getSupportFragmentManager().isDestroyed()) {
				getSupportFragmentManager().beginTransaction().add(newFragment, newFragment.getTag()).commitAllowingStateLoss();
			}
			
		}
		}, 3000);
       // Home must be enabled before setupNavigationDrawer builds the toggle that draws and
       // handles that button.
       actionBar.setHomeButtonEnabled(true);
       actionBar.setDisplayHomeAsUpEnabled(true);
       setupNavigationDrawer();
       // The "fromOtherBox" extra opens the drawer straight away.
       if(intent != null && intent.getBooleanExtra("fromOtherBox", false)) {
           drawerLayout.openDrawer(GravityCompat.START);
       }
       // Runs after setupNavigationDrawer because it uses navigationView and drawerToggle.
       // searchMenuItem is still null here, so the search steps are skipped.
       updateChrome();
       // The category is restored by id through ItemDataProvider, and the platform only when its
       // saved name is non-empty. Both keys match those written by saveState.
       if(savedInstanceState != null) {
    	   categoryId = savedInstanceState.getLong("categoryid", -1);
    	   if(categoryId != -1) {
    		   category = ItemDataProvider.getById(getApplicationContext(), categoryId);
        	   updateCategoryFilter();
    	   }
    	   
    	   platformName = savedInstanceState.getString("platform_name");
    	   if(!TextUtils.isEmpty(platformName)) {
    		   updatePlatformFilter();
    	   }
       }
       
       // Custom event
       AnswersKit answers = AnswersKit.getInstance();
       // Each attribute is added only when the validator accepts both its key and its value, and
       // the stored key and value are the sanitized forms. The event is recorded only when core is
       // non-null.
       CustomEvent event = new CustomEvent("Video Played");
       EventAttributes attributes = event.attributes;
       if (!attributes.validator.isInvalid("Category", "key") && !attributes.validator.isInvalid("Comedy", "value")) {
           attributes.put(attributes.validator.sanitize("Category"), attributes.validator.sanitize("Comedy"));
       }
       Integer length = 350;
       if (!attributes.validator.isInvalid("Length", "key") && !attributes.validator.isInvalid(length, "value")) {
           attributes.put(attributes.validator.sanitize("Length"), length);
       }
       if (answers.core != null) {
           AnswersCore core = answers.core;
           AnalyticsHub.getLogger().debug("Answers", "Logged custom event: " + event);
           EventRecorder recorder = core.recorder;
           // The session event carries the event name in d and the attribute map in e, and it is
           // recorded with both flags false.
           SessionEvent.a sessionEvent = new SessionEvent.a(SessionEvent.Type.CUSTOM);
           sessionEvent.d = event.eventName;
           sessionEvent.e = event.attributes.values;
           recorder.record(sessionEvent, false, false);
       }
    }
    
    /**
     * All three connection callbacks do the same thing: they recompute the login state, which then
     * rebuilds the drawer.
     */
    @Override
    public final void onConnected( @Nullable Bundle connectionHint ) {
        updateLoginState();
    }

    @Override
    public final void onConnectionSuspended( int cause ) {
        updateLoginState();
    }

    
    @Override
    public final void onConnectionFailed( @NonNull ConnectionResult connectionResult ) {
        updateLoginState();
    }
    /**
     * The FAB and the drawer's upload item are allowed only in portrait.
     */
    private boolean canShowFab() {
        
    	return !ScreenUtils.isLandscape(this);
    }
    /**
     * The user counts as logged in when either the Google client check passes or a non-expired
     * Facebook token exists. The stored flag is written only when the result differs from this
     * instance's last value, and that value starts as the stored flag.
     */
    protected final void updateLoginState() {
        boolean nowLoggedIn = false;
        boolean gmailLoggedIn = this.googleApiClient != null && this.googleApiClient.i();
        boolean facebookLoggedIn = AccessToken.getCurrentAccessToken() != null && !AccessToken.getCurrentAccessToken().isExpired();
        if (gmailLoggedIn || facebookLoggedIn) {
            nowLoggedIn = true;
        }
        if (nowLoggedIn != this.loggedIn) {
        	BotBoxPreferenceManager.setLoggedIn(nowLoggedIn);
        }
        this.loggedIn = nowLoggedIn;
        // Rebuilds the drawer on every call, whether or not the state changed, so the header
        // reflects the latest stored profile.
        setupNavigationDrawer();
    }

    /**
     * Sends an async Graph "me" request for the current token. When a JSON object comes back, it
     * stores the id, first and last name and birthday, each defaulting to an empty string, plus a
     * picture URL built from the id. A null object stores nothing.
     */
    final void fetchFacebookProfile() {
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        GraphRequest request = GraphRequest.newMeRequest(accessToken, new GraphRequest.GraphJSONObjectCallback() {
            @Override
            public void onCompleted( JSONObject object, GraphResponse response ) {
                if (object != null) {
                    String facebookUserId = object.optString("id", "");
                    String firstName = object.optString("first_name", "");
                    String lastName = object.optString("last_name", "");
                    String birthday = object.optString("birthday", "");
                    
                    BotBoxPreferenceManager.setProfileImageUrl("https://graph.facebook.com/" + facebookUserId + "/picture?type=large&width=300&height=300");
                    BotBoxPreferenceManager.setFirstName(firstName);
                    BotBoxPreferenceManager.setLastName(lastName);
                    BotBoxPreferenceManager.setProfileUserId(facebookUserId);
                    BotBoxPreferenceManager.setBirthday(birthday);
                }
            }
        });
        Bundle parameters = new Bundle();
        // Replaces the request parameters with this field list. The callback reads only id,
        // first_name, last_name and birthday from it.
        parameters.putString("fields", "email,id,name,picture,birthday,first_name,last_name,link,middle_name,timezone,gender");
        request.setParameters(parameters);
        GraphRequest.executeBatchAsync(request);
    }
    
    /**
     * Called from onCreate and from every updateLoginState. Each call finds the views again,
     * refills the header and menu titles, and installs a new item listener and a new toggle.
     */
    private void setupNavigationDrawer() {
        navigationView = (NavigationView) findViewById(R.id.navigation);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        TextView name = (TextView) navigationView.getHeaderView(0).findViewById(R.id.drawer_user_name);
        ImageView profileImage = (ImageView) navigationView.getHeaderView(0).findViewById(R.id.drawer_profile_image_google_plus);
        // When logged in, the stored image and display name are shown only when they are
        // non-empty. When logged out, the app icon and label are shown.
        if(BotBoxPreferenceManager.isLoggedIn()) {
        	if(!TextUtils.isEmpty(BotBoxPreferenceManager.getProfileImageUrl())) {
        		MarketUtils.loadImageInto(BotBoxPreferenceManager.getProfileImageUrl(), profileImage);
        	}
            if(!TextUtils.isEmpty(BotBoxPreferenceManager.getDisplayName())) {
                name.setText(BotBoxPreferenceManager.getDisplayName());
            }
        } else {
        	profileImage.setImageDrawable(PackageUtils.getAppIcon(this));
        	name.setText(PackageUtils.getAppLabel(this));
        }
        Menu menu = navigationView.getMenu();
        Context context = navigationView.getContext();
        MenuItem aboutMenuItem = menu.findItem(R.id.about);
        // The about title is the formatted about_text plus "-" plus the app user id.
        String about = getString(R.string.about_text, PackageUtils.getAppLabel(context));
        about = about + "-" + PackageUtils.getAppUserId(context);
        aboutMenuItem.setTitle(about);
        MenuItem uploadMenuItem = menu.findItem(R.id.upload);
        if(!canShowFab()) {
        	uploadMenuItem.setVisible(false);
        }
        else {
        	uploadMenuItem.setVisible(true);
        }
        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
			
			@Override
			public boolean onNavigationItemSelected(MenuItem menuItem) {
				// Selecting the item that is already checked only closes the drawer and returns
				// false.
				if(menuItem.isChecked()) {
					drawerLayout.closeDrawer(GravityCompat.START);
					return false;
				}
				int id = menuItem.getItemId();
				// popBackStack only queues a pop, so the entry count stays the same while the loop
				// runs. One pop is queued per entry, which clears every overlay.
				if(com.facebook.R.id.home == id) {
					FragmentManager fragmentManager = getSupportFragmentManager();
					for(int i = 0 ; i < fragmentManager.getBackStackEntryCount() ; i++) {
						fragmentManager.popBackStack();
					}
				} else if(R.id.categories == id) {
					if(topicFragment == null) {
						topicFragment = new SettingsActivity();
					}
					if(getSupportFragmentManager().findFragmentByTag(SettingsActivity.class.getSimpleName()) == null) {
						getSupportFragmentManager().beginTransaction().add(R.id.content, topicFragment, SettingsActivity.class.getSimpleName())
							.addToBackStack(SettingsActivity.class.getSimpleName()).commit();
					}
				} else if(R.id.upload == id) {
					BotBoxSubmitFragment fragment = new BotBoxSubmitFragment();
					String tag = BotBoxSubmitFragment.class.getSimpleName();
					getSupportFragmentManager().beginTransaction().add(R.id.content, fragment, tag)
	     				.addToBackStack(tag).commit();

				} else if(R.id.starred == id) {
					openFavorites();
				} else if(R.id.mail == id) {
					// Builds a plain-text feedback mail to the support address. The subject names
					// the app, and the body opens with five newlines before the version,
					// ANDROID_ID, device and Android release and SDK.
					final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
					emailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					emailIntent.setType("text/plain");
					emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL,
							new String[] { getString(R.string.support_mail) });
					emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "User feedback for "
							+ getResources().getString(R.string.app_name));
		
					// Stays "Unknown" when the package lookup throws.
					String versionName = "Unknown";
					PackageInfo packageInfo;
					try {
						packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
						versionName = packageInfo.versionName;
					} catch (PackageManager.NameNotFoundException e) {
						e.printStackTrace();
					}
		
					String content = "\n\n\n\n\nClient version: " + versionName + 
								 "\nClientId: " + Settings.Secure.getString(getContentResolver(),
										 Settings.Secure.ANDROID_ID) + 
							 "\nDevice: " + android.os.Build.BRAND + " " + android.os.Build.DEVICE + " " + android.os.Build.MODEL +
							 "\nAndroid version: " + android.os.Build.VERSION.RELEASE + " " + android.os.Build.VERSION.SDK;
	
					emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, content);
		
					// The chooser gets NEW_TASK as well as the inner intent.
					Intent chooser = Intent.createChooser(emailIntent, getString(R.string.send_your_feedback_chooser_title));
					chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(chooser);
				} else if(R.id.platforms == id) {
					PlatformPickerFragment fragment = (PlatformPickerFragment) getSupportFragmentManager().findFragmentByTag(PlatformPickerFragment.class.getSimpleName());
					if(fragment == null) {
						fragment = new PlatformPickerFragment();
					}
					getSupportFragmentManager().beginTransaction().add(R.id.content, fragment, PlatformPickerFragment.class.getSimpleName())
					.addToBackStack(PlatformPickerFragment.class.getSimpleName()).commit();
				}
				drawerLayout.closeDrawer(GravityCompat.START);
				return true;
			}
		});
        // Both string ids are 0. Opening or closing the drawer invalidates the options menu, so
        // onCreateOptionsMenu runs again and rebuilds the search item.
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, 0, 0) {
            @Override
            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);
                supportInvalidateOptionsMenu();
            }
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                supportInvalidateOptionsMenu();
            }
        };
        drawerLayout.setDrawerListener(drawerToggle);
        // A toggle made while an overlay is shown keeps the indicator off, as updateChrome set it.
        drawerToggle.setDrawerIndicatorEnabled(getSupportFragmentManager().getBackStackEntryCount() == 0);
        drawerToggle.syncState();
    }
    
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The toggle may not exist yet, so the sync is guarded by a null check.
        if(drawerToggle != null) {
            drawerToggle.syncState();
        }
    }
    
    @Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Called again after each menu invalidation. searchMenuItem and searchView are replaced
		// each time, and the item is shown only past the first page, as in onPageSelected and
		// updateChrome.
		getMenuInflater().inflate(R.menu.text_market_menu, menu);
		searchMenuItem = menu.findItem(R.id.search);
		
		
		
		searchView = (SearchView) searchMenuItem.getActionView();
		tintViewTree(searchView);
		searchView.setQueryHint(getString(R.string.search_bots));
		searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
			
			@Override
			public boolean onQueryTextSubmit(String query) {
				// Returning false leaves submit handling to the SearchView itself. Filtering
				// happens only as the text changes.
				return false;
			}
			
			// An empty query (the box cleared or closed) brings the lists back. getFragments() may
			// hold null slots, which are skipped.
			@Override
			public boolean onQueryTextChange(String newText) {
				List<Fragment> fragments = getSupportFragmentManager().getFragments();
		    	for(Fragment fragment:fragments) {
					if(fragment == null) {
						continue;
					}
					if(fragment instanceof FilterableFragment) {
						((FilterableFragment)fragment).setSearchQuery(newText);
					}
				}
				return true;
			}
		});
		if(pager.getCurrentItem() > 0) {
			searchMenuItem.setVisible(true);
		} else {
			searchMenuItem.setVisible(false);
		}
      
	    return super.onCreateOptionsMenu(menu);
	}
    
    /**
     * Walks the search view's tree. It returns at once on null, and gives an EditText the hint
     * color and category background before the TextView branch below.
     */
    private void tintViewTree(View view) {
    	if(view == null) {
    		return;
    	} else if (view instanceof EditText) {
    		((EditText)view).setHintTextColor(ContextCompat.getColor(view.getContext(), R.color.setting_tab_indicator_background_color));
    		ViewCompat.setBackground(view, ContextCompat.getDrawable(view.getContext(), R.drawable.settings_category_background));
    	}
    	// An EditText is also a TextView, so it reaches this branch too: its text color is set and
    	// it keeps the background set just above. Recursion stops at any TextView and only descends
    	// into plain ViewGroups.
    	if (view instanceof TextView) {
    		((TextView)view).setTextColor(ContextCompat.getColor(view.getContext(), R.color.setting_tab_indicator_background_color));
    		if (!(view instanceof EditText)) {
    			ViewCompat.setBackground(view, new ColorDrawable(Color.WHITE));
    		}
    		return;
    	} else if (view instanceof ViewGroup) {
    		ViewGroup viewGroup = (ViewGroup) view;
    		for (int i = 0; i < viewGroup.getChildCount(); ++i) {
				View nextChild = viewGroup.getChildAt(i);
				tintViewTree(nextChild);
			}
    	}
	}
    
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// super is called first. Without a toggle, its result is returned unchanged.
		boolean retVal = super.onOptionsItemSelected(item);
        if (null == drawerToggle) {
            return retVal;
        }
        // The toggle handles the home tap only while its indicator is on, which means no overlays
        // are shown. Otherwise the tap falls through to the checks below.
        if (drawerToggle.isDrawerIndicatorEnabled() && drawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        int id = item.getItemId();
        if (R.id.favorite == id) {
        	openFavorites();
      		return true;
        }
		// With an overlay shown, home pops the top entry at once. That back-stack change then
		// calls updateChrome.
		if (android.R.id.home == id) {
			getSupportFragmentManager().popBackStackImmediate();
			return true;
		} else {
			return super.onOptionsItemSelected(item);
		}
	}
	
	/**
	 * Creates a new favorites fragment on each call and pushes it with its class name as tag and
	 * back-stack name.
	 */
	private void openFavorites() {
		KeyboardActivity fragment = new KeyboardActivity();
		getSupportFragmentManager().beginTransaction().add(R.id.content, fragment, KeyboardActivity.class.getSimpleName())
			.addToBackStack(KeyboardActivity.class.getSimpleName()).commit();
	}
	
	@Override
	public final void openPage(String tag, Bundle data) {
		if("text_market_fragment_loading_status".equals(tag)) {
            return;
		}
		if(SettingsActivity.DONE_EVENT.equals(tag)) {
			if(topicFragment == null) {
				// After recreation the field is null. The picker is then found through its tag.
				topicFragment = (SettingsActivity) getSupportFragmentManager().findFragmentByTag(topicFragmentTag);
			}
			categoryId = topicFragment.getSelectedCategoryId();
			category = ItemDataProvider.getById(getApplicationContext(), categoryId);
			
            updateCategoryFilter();
            getSupportFragmentManager().popBackStack();
            return;
		}
		if(PlatformPickerFragment.class.getSimpleName().contentEquals(tag) && data != null) {
			platformName = data.getString("platform_name");
			updatePlatformFilter();
			return;
		}
	}
	/**
	 * Pushes the platform to the adapter and to every FilterableFragment in the adapter's manager,
	 * skipping a null list. It then titles the button with the name, or "platforms" when there is
	 * none, and picks its icon.
	 */
	private void updatePlatformFilter() {
		pagerAdapter.platformFilter = platformName == null ? null : platformName;
		List<Fragment> fragments = pagerAdapter.fragmentManager.getFragments();
		if(fragments != null) {
			for(Fragment fragment : fragments) {
				if(fragment instanceof FilterableFragment) {
					((FilterableFragment)fragment).setPlatformFilter(pagerAdapter.platformFilter);
				}
			}
		}
		if(platformsFilter != null) {
			platformsFilter.setText(platformName == null ? getString(R.string.platforms) : platformName);
			Drawable icon;
			// A null or unmapped name falls back to ic_topic.
			Integer drawableId = ChannelInfo.iconIds.get(platformName);
			if(drawableId != null) {
				icon = ContextCompat.getDrawable(this, drawableId);
			} else {
				icon = ContextCompat.getDrawable(this, R.drawable.ic_topic);
			}
			// Keeps the icon's aspect ratio at iconSize height. For example, a 48x32 icon with
			// iconSize 39 has ratio 1.5 and gets bounds of (int) 58.5 = 58 by 39.
			float aspectRatio = ((float)icon.getIntrinsicWidth()) / icon.getIntrinsicHeight();
			Rect rect = new Rect(0, 0, (int) (aspectRatio * iconSize), iconSize);
			icon.setBounds(rect);
			platformsFilter.setCompoundDrawables(icon, null, null, null);
		}
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState,
			PersistableBundle outPersistentState) {
		// Both save overloads route to saveState, so the filters are stored whichever one the
		// platform calls.
		super.onSaveInstanceState(outState, outPersistentState);
		saveState(outState);
	}



	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		saveState(outState);
	}
	
	/**
	 * Keys must match onCreate's reads. An absent key means no filter, because it is read back as
	 * -1 or null.
	 */
	private void saveState(Bundle outState) {
		if(categoryId > -1) {
			outState.putLong("categoryid", categoryId);
		}
		if(!TextUtils.isEmpty(platformName)) {
			outState.putString("platform_name", platformName);
		}
	}



	private void updateCategoryFilter() {
		// Passes the category's market id to the adapter, or null for any category.
		pagerAdapter.setQuery(category == null ? null : category.marketId);
		if(topicButton != null) {
			topicButton.setText(category == null ? getString(R.string.any_category) : category.title);
			Drawable topicIcon;
			
			if(category != null) {
				// The market id picks the theme icon. Unmapped ids fall back to
				// ThemeIdMap.defaultId, and a null category gets ic_topic.
				Integer themeId = ThemeIdMap.unmodifiableIds.get(category.marketId);
				if(themeId != null) {
					topicIcon = ScreenUtils.getDrawable(getResources(), themeId);
	        	} else {
	        		topicIcon = ScreenUtils.getDrawable(getResources(), ThemeIdMap.defaultId);
	        	}
	        } else {
	        	topicIcon = ScreenUtils.getDrawable(getResources(), R.drawable.ic_topic);
	        }
			// Sizes the icon to iconSize height, keeping its aspect ratio, the same way as the
			// platform icon.
			float aspectRatio = ((float)topicIcon.getIntrinsicWidth()) / topicIcon.getIntrinsicHeight();
			Rect rect = new Rect(0, 0, (int) (aspectRatio * iconSize), iconSize);
			topicIcon.setBounds(rect);
			topicButton.setCompoundDrawables(topicIcon, null, null, null);
		}
	}



	@Override
	public void onBackStackChanged() {
		updateChrome();
		
	}

	/**
	 * Has two states. With any overlay on the back stack, it hides the tabs, search, filters and
	 * FAB, checks the drawer item mapped to the top entry, and turns the drawer indicator off so
	 * home acts as up. With an empty stack, it restores them all and checks home.
	 */
	private void updateChrome() {
		if(getSupportFragmentManager().getBackStackEntryCount() > 0) {
			findViewById(R.id.indicator).setVisibility(View.GONE);
			if(searchMenuItem != null) {
				searchMenuItem.setVisible(false);
	            searchMenuItem.collapseActionView();
			}
			filtersContainer.setVisibility(View.GONE);
			if(VersionUtils.isLegacyVersion()) {
				fab.hide();
			} else {
				fab.setVisibility(View.INVISIBLE);
	            fab.hide();
			}
			findViewById(com.facebook.R.id.progress_bar);

            // The top entry's back-stack name is mapped to a drawer item. When there is no
            // mapping, the checked item is left as it was.
            Integer activityId = ActivityIdMap.getIdForClassName(getTopBackStackName());
            if(activityId != null) {
                navigationView.setCheckedItem(activityId);
            }
			drawerToggle.setDrawerIndicatorEnabled(false);
		} else {
			findViewById(R.id.indicator).setVisibility(View.VISIBLE);
			if(searchMenuItem != null) {
				// Search is shown only past the first page.
				searchMenuItem.setVisible(pager.getCurrentItem() > 0);
			}
			if(canShowFab()) {
				fab.show();
			}
			else {
	        	fab.hide();
			}
			filtersContainer.setVisibility(View.VISIBLE);
			navigationView.setCheckedItem(com.facebook.R.id.home);
			drawerToggle.setDrawerIndicatorEnabled(true);
		}
	}



	@Override
	public void onBackPressed() {
		// Back closes an open drawer first. Only a closed drawer lets back pop an overlay or leave
		// the screen.
		if(drawerLayout.isDrawerOpen(GravityCompat.START)) {
			drawerLayout.closeDrawer(GravityCompat.START);
		} else {
			super.onBackPressed();
		}
	}



	@Override
	protected void onResume() {
		// Checks the drawer item before super.onResume. It uses home when the stack is empty or
		// the top entry has no mapped id.
		if(navigationView != null) {
            Integer activityId;
            if(getSupportFragmentManager().getBackStackEntryCount() > 0) {
                activityId = ActivityIdMap.getIdForClassName(getTopBackStackName());
                
            } else {
                activityId = com.facebook.R.id.home;
            }
            if(activityId == null) {
                navigationView.setCheckedItem(com.facebook.R.id.home);
            } else {
                navigationView.setCheckedItem(activityId);
            }
        }
		super.onResume();
	}



	private String getTopBackStackName() {
		FragmentManager fragmentManager = getSupportFragmentManager();
		int count = fragmentManager.getBackStackEntryCount();
		// Returns null for an empty back stack. It is called only when the count is positive.
		return (count > 0) ? fragmentManager.getBackStackEntryAt(count - 1).getName() : null ;
	}



	@Override
	protected void onDestroy() {
		super.onDestroy();
		getSupportFragmentManager().removeOnBackStackChangedListener(this);
		pager.removeOnPageChangeListener(this);
		BotBoxPreferenceManager.getPrefs().sharedPreferences.unregisterOnSharedPreferenceChangeListener(this);
		WebUtils.release();
        // Stops both trackers so they stop reporting to this destroyed activity.
        accessTokenTracker.stopTracking();
        profileTracker.stopTracking();
	}



	@Override
	public void onPageScrollStateChanged(int state) {
		
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		
	}

	@Override
	public void onPageSelected(int position) {
		// Asks the adapter for the fragment at the selected position and refreshes it when it is
		// filterable.
		Fragment currentFragment = pagerAdapter.getItem(position);
		if(currentFragment != null && currentFragment instanceof FilterableFragment) {
			((FilterableFragment)currentFragment).refresh();
		}
		// Page 0 hides the platform and topic buttons and the search item. Any later page shows
		// them.
		if(position > 0) {
			platformsFilter.setVisibility(View.VISIBLE);
			topicButton.setVisibility(View.VISIBLE);
			if(searchMenuItem != null) {
				searchMenuItem.setVisible(true);
			}
		} else {
			if(searchMenuItem != null) {
				searchMenuItem.setVisible(false);
			}
			platformsFilter.setVisibility(View.GONE);
			topicButton.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Returns false only for null preferences. Missing keys are stored as null.
	 */
	private static boolean loadLanguagePrefs(SharedPreferences prefsManager) {
		if (null == prefsManager) {
			return false;
		}
		BotBoxPreferenceManager.setSelectedFragment(prefsManager.getString("selected_languages", null));
		BotBoxPreferenceManager.setUserLanguage(prefsManager.getString("input_language", null));
		return true;
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		// Only a change to the "lastLang" key requests a manual account sync. All other keys are
		// ignored.
		if("lastLang".equals(key)) {
			AccountSyncAdapter.requestManualSync(getApplicationContext());
		}
		
	}


	@Override
	public final GoogleApiClient getGoogleApiClient() {
		return googleApiClient;
	}
}
