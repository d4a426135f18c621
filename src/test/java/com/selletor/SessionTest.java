package com.selletor;

import static org.junit.Assert.*;

import org.robolectric.RuntimeEnvironment;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SessionTest {
    @Test
    public void freeSessionSkipsToTheEnd() {
        Sessions s = new Sessions(RuntimeEnvironment.getApplication(), false).start();
        assertEquals(6, s.service.getTestManager().getComponents().size());
        for (int i = 0; i < 6; i++) {
            s.skip();
        }
        assertEquals(6, s.service.getTestManager().getResults().size());
        assertTrue(s.activity.isFinishing());
    }
}
