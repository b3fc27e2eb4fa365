/*
 * Offers Google and Facebook sign-in inside a title-less dialog. The Google button starts the
 * sign-in activity built from the host activity's API client, and the result comes back to
 * onActivityResult under request code 6. On success with an account, the name and photo URL are
 * saved to preferences, the logged-in flag is set, the optional listener is told, and the dialog
 * closes. The Facebook button only gets its read permissions here; this fragment handles no
 * Facebook result.
 */
package unnamed;

import com.solrefen.botmarket.R;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solrefen.android.activity.SocialActivity;
import com.solrefen.android.settings.BotBoxPreferenceManager;
import com.facebook.login.widget.LoginButton;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.SignInButton;

import java.util.Arrays;

/**
 * Class to manage Sign in Process
 */
public class SignInDialogFragment extends DialogFragment {

    /**
     * Optional. Called after a successful Google sign-in that returned an account.
     */
    public ResultListener listener;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A theme of 0 keeps the default theme for the chosen style.
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);


    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.sign_in_dialog, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SignInButton signInButton = (SignInButton) view.findViewById(R.id.google_sign_in_button);
        // The host must be a SocialActivity, because its Google API client builds the intent; any
        // other host makes this click throw ClassCastException.
        signInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Start Google sign in
                Intent signInIntent =
                        Auth.GoogleSignInApi.getSignInIntent(((SocialActivity)getActivity()).getGoogleApiClient());
                // Started from the fragment, so the result comes back to this fragment's
                // onActivityResult, where request code 6 is matched.
                startActivityForResult(signInIntent, 6);
            }
        });

        //FB Sign in
        LoginButton fbSignIn = (LoginButton) view.findViewById(R.id.facebook_login_button);
        // These permissions are asked of the user when the Facebook login runs.
        fbSignIn.setReadPermissions(Arrays.asList("public_profile", "email", "user_friends", "user_birthday"));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes other than 6 are ignored.
        switch (requestCode) {
            case 6:
                GoogleSignInResult result =
                        Auth.GoogleSignInApi.getSignInResultFromIntent(data);
                // On failure the dialog stays open. On success with a null account, nothing
                // happens at all.
                if (result.a.a()) {
                    GoogleSignInAccount currentPerson = result.b;
                    if (currentPerson != null) {
                        // The name is stored with the photo URL, or with none when the account has
                        // no photo.
                        String photoUrl = currentPerson.g != null ? currentPerson.g.toString() : null;
                        BotBoxPreferenceManager.setGooglePlusProfile(currentPerson.f, photoUrl);
                        //Update login Status
                        BotBoxPreferenceManager.setLoggedIn(true);
                        //Notify listener and dismiss dialog
                        if (listener != null)
                            listener.onResult();
                        // Called after the listener, so the listener runs while the dialog is
                        // still showing.
                        dismiss();
                    }
                }

                break;
        }
    }

    /**
     * Carries no data; the sign-in details are already saved to preferences when onResult fires.
     */
    public interface ResultListener {
        void onResult();
    }
}
