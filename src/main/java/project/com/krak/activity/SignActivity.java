/*
 * Plays a looping video from the app assets behind the sign-in and sign-up buttons, and opens the
 * matching activity for each button. ProfileSettingsActivity returns here on logout. The video
 * follows the TextureView lifecycle: when the texture becomes available, a Surface and a
 * MediaPlayer are built on it, and when it is destroyed, both are released. The player and surface
 * fields are shared between those two callbacks.
 */
package project.com.krak.activity;

import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.Button;

import java.io.IOException;

import project.com.krak.R;
import project.com.krak.c.FontHelper;

public class SignActivity extends AppCompatActivity implements TextureView.SurfaceTextureListener, View.OnClickListener {
    /**
     * Null until the texture is available and again after it is destroyed, which is why the
     * destroy callback checks it.
     */
    private MediaPlayer player;
    private Surface surface;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.buttonLogSignIn:
                startActivity(new Intent(SignActivity.this, SignInActivity.class));
                break;
            case R.id.buttonLogSignUp:
                startActivity(new Intent(SignActivity.this, SignUpActivity.class));
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign);

        FontHelper.setDefaultFont(this, "MONOSPACE", "Avenir.ttc");

        TextureView textureView = (TextureView) findViewById(R.id.textureViewLog);
        textureView.setSurfaceTextureListener(this);

        Button signInButton = (Button) findViewById(R.id.buttonLogSignIn);
        Button signUpButton = (Button) findViewById(R.id.buttonLogSignUp);

        signInButton.setOnClickListener(this);
        signUpButton.setOnClickListener(this);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        // Wrapping the texture in a Surface lets MediaPlayer draw into the TextureView.
        surface = new Surface(texture);

        try {
            AssetFileDescriptor fileDescriptor = getAssets().openFd("video.mp4");
            player = new MediaPlayer();
            // The start offset and length select the asset's byte range within the descriptor that
            // openFd returns.
            player.setDataSource(fileDescriptor.getFileDescriptor(), fileDescriptor.getStartOffset(),
                    fileDescriptor.getLength());
            fileDescriptor.close();
            player.setSurface(surface);
            player.setLooping(true);
            // prepareAsync returns at once; the prepared event goes to SignPreparedListener.
            player.prepareAsync();
            player.setOnPreparedListener(new SignPreparedListener(this));
        } catch (IllegalArgumentException | SecurityException | IllegalStateException | IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {

    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        if (player != null) {
            player.stop();
            player.release();
            // Nulling the field keeps a later destroy from touching a released player.
            player = null;
        }
        // Returning true lets the view release the texture; the surface made from it goes too.
        surface.release();
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }
}
