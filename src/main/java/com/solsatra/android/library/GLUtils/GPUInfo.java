/*
 * Reads the GPU renderer, vendor, version and extension strings by attaching an OpenGL ES 2
 * GLSurfaceView to a given layout and acting as its renderer. onSurfaceCreated fills the four
 * volatile fields on the render thread, and the getters read them from other threads. When a field
 * is still empty, a getter polls for up to about 500 ms before returning whatever is there.
 * getRender also caches the renderer string in DataSharing under "gpuRenderShared" and prefers
 * that cached value on later calls.
 */
package com.solsatra.android.library.GLUtils;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.solsatra.android.library.DataSharing;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class GPUInfo implements GLSurfaceView.Renderer {

    private Context context;

    private GLSurfaceView glSurfaceView;

    // Waits up to 500 ms for the renderer to report the GPU strings; each getter runs it on its own
    // calling thread, so it can wait again on a later call
    private Thread waitingForExtension = new Thread() {
        public void run() {
            long start_time = System.currentTimeMillis();

            while (gpuRender.equalsIgnoreCase("") && (System.currentTimeMillis() - start_time) < 500) {
                try {
                    Thread.sleep(100);
                } catch (Exception e) {
                }
            }
        }
    };

    private volatile String gpuRender = "";
    private volatile String gpuVendor = "";
    private volatile String gpuVersion = "";
    private volatile String gpuExtensions = "";

    public GPUInfo(Context myContext) {
        this.context = myContext;
    }

    /**
     * Must be called before the getters: until this view's surface is created, all four strings
     * stay empty and every getter returns an empty string after its wait.
     */
    public void getViewParameter(ViewGroup mView) {
        glSurfaceView = new GLSurfaceView(context);
        // Requests an OpenGL ES 2 context; the strings are still read through the GL10 object
        // passed to the renderer callbacks.
        glSurfaceView.setEGLContextClientVersion(2);
        glSurfaceView.setRenderer(this);

        
        RelativeLayout.LayoutParams lpGame = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        lpGame.addRule(RelativeLayout.CENTER_VERTICAL);
        lpGame.addRule(RelativeLayout.CENTER_HORIZONTAL);
        mView.addView(glSurfaceView, lpGame);

        (new Thread() {
            // Polls every 10 ms for up to 5000 ms until the renderer string arrives; the thread is
            // started and nothing joins it, so getViewParameter returns at once.
            public void run() {
                long start_time = System.currentTimeMillis();

                while (gpuRender.equalsIgnoreCase("") && (System.currentTimeMillis() - start_time) < 5000) {
                    try {
                        Thread.sleep(10);
                    } catch (Exception e) {
                    }
                }
            }
        }).start();
    }

    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        // Runs on the render thread; the volatile fields make these writes visible to getters on
        // other threads. The renderer is written first, and it is the only field the waits check.
        gpuRender = gl.glGetString(GL10.GL_RENDERER);
        gpuVendor = gl.glGetString(GL10.GL_VENDOR);
        gpuVersion = gl.glGetString(GL10.GL_VERSION);
        gpuExtensions = gl.glGetString(GL10.GL_EXTENSIONS);
    }

    public void onSurfaceChanged(GL10 gl, int width, int height) {
    }

    public void onDrawFrame(GL10 gl) {
    }

    public String getRender() {
        String gpu_shared = DataSharing.getSharedValue("gpuRenderShared");

        if (!TextUtils.isEmpty(gpu_shared))
            return gpu_shared;
        else {
            // If the surface is still not created after the wait, an empty string is cached and
            // returned; the next call sees an empty cache and waits again.
            if (gpuRender.equalsIgnoreCase("")) {
                try {
                    waitingForExtension.run();
                    waitingForExtension.join();
                } catch (Exception e) {
                }
            }
            DataSharing.setSharedValue("gpuRenderShared", gpuRender);
            return gpuRender;
        }
    }

    public String getRenderNoSpace() {
        if (gpuRender.equalsIgnoreCase("")) {
            try {
                waitingForExtension.run();
                waitingForExtension.join();
            } catch (Exception e) {
            }
        }

        // Only spaces are replaced, e.g. "GPU Model 1" becomes "GPU_Model_1"; unlike getRender,
        // nothing is cached.
        return gpuRender.replace(" ", "_");
    }

    public String getVendor() {
        // The wait watches gpuRender, not gpuVendor, so it ends as soon as the renderer string is
        // known.
        if (gpuVendor.equalsIgnoreCase("")) {
            try {
                waitingForExtension.run();
                waitingForExtension.join();
            } catch (Exception e) {
            }
        }
        return gpuVendor;
    }

    public String getVersion() {
        if (gpuVersion.equalsIgnoreCase("")) {
            try {
                waitingForExtension.run();
                waitingForExtension.join();
            } catch (Exception e) {
            }
        }
        return gpuVersion;
    }

    public String getExtensions() {
        if (gpuExtensions.equalsIgnoreCase("")) {
            try {
                waitingForExtension.run();
                waitingForExtension.join();
            } catch (Exception e) {
            }
        }
        return gpuExtensions;
    }

    public boolean containsExtension(String extName) {
        if (gpuExtensions.equalsIgnoreCase("")) {
            try {
                waitingForExtension.run();
                waitingForExtension.join();
            } catch (Exception e) {
            }
        }
        // Substring match on the whole extension string: a name that is the prefix of a longer
        // extension also matches, and an empty name always returns true.
        if (gpuExtensions.contains(extName))
            return true;
        return false;
    }

    public boolean containsExtensionASTC() {
        return containsExtension("GL_KHR_texture_compression_astc_ldr");
    }
}
