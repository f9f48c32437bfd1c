package app.alnono.scene.challenge.prepare

import android.Manifest
import android.content.pm.PackageManager

import app.alnono.scene.challenge.run.grantRunPermissions
import app.alnono.scene.challenge.run.newProcess
import app.alnono.scene.challenge.run.openChallenge
import app.alnono.scene.challenge.run.signIn

import backend.BackendServer

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith

import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

import phone.Phone

@RunWith(RobolectricTestRunner::class)
class PrepareTest {

    private lateinit var server: BackendServer

    @Before
    fun startServer() {
        newProcess()
        server = BackendServer.start(0)
        System.setProperty("alnono.api.url", server.url())
    }

    @After
    fun stopServer() = server.stop()

    @Test
    fun countsDownFromFiveThenOpensTheRunScreen() {
        grantRunPermissions()
        val phone = Phone().start()
        phone.signIn()
        phone.openChallenge("Spring Distance Month")
        phone.tap("actionButton")
        val shown = mutableListOf<String>()
        assertTrue(phone.waitFor(15_000) {
            phone.text("timerText")?.let { if (shown.lastOrNull() != it) shown += it }
            phone.isShown("averagePaceText")
        })
        assertEquals(listOf("5", "4", "3", "2", "1", "0"), shown)
        assertFalse(phone.isShown("timerText"))
    }

    @Test
    fun withoutLocationPermissionTheRunAsksForItFirst() {
        val phone = Phone().start()
        phone.signIn()
        phone.openChallenge("Spring Distance Month")
        phone.tap("actionButton")
        assertFalse(phone.isShown("timerText"))
        val request = shadowOf(phone.activity).lastRequestedPermission
        assertTrue(Manifest.permission.ACCESS_FINE_LOCATION in request.requestedPermissions)

        grantRunPermissions()
        phone.activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
            IntArray(request.requestedPermissions.size) { PackageManager.PERMISSION_GRANTED })
        assertTrue(phone.waitFor { phone.isShown("timerText") })
    }
}
