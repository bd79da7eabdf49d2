package com.ixretix.vallator.ui;

import android.app.Activity;
import android.content.Intent;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** Test rule: opens screens (with the intent the app sent) and closes each one after the test. */
public class Screens extends ExternalResource {
    private final List<ActivityController<?>> opened = new ArrayList<>();

    public <T extends Activity> ActivityController<T> open(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        opened.add(controller);
        return controller;
    }

    @Override
    protected void after() {
        for (ActivityController<?> controller : opened) {
            controller.pause().stop().destroy();
        }
    }
}
