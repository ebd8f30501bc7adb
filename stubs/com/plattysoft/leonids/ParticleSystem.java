// Stand-in for the Leonids particle-system library (com.plattysoft.leonids), a renderer that is
// not served here and is not rebuilt: it keeps the settings and draws nothing.
package com.plattysoft.leonids;

import android.app.Activity;
import android.view.View;

public class ParticleSystem {
    private final int maxParticles;
    private float speedMin;
    private float speedMax;

    public ParticleSystem(Activity activity, int maxParticles, int drawableResId, long timeToLive) {
        this.maxParticles = maxParticles;
    }

    public ParticleSystem setSpeedRange(float speedMin, float speedMax) {
        this.speedMin = speedMin;
        this.speedMax = speedMax;
        return this;
    }

    public void oneShot(View emitter, int numParticles) {
    }
}
