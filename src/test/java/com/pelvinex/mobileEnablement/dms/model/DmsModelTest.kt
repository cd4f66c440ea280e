/*
 * Checks how the DMS model classes map to JSON through Gson. Enrolment requests and responses use
 * snake_case wire names, and login and auth data serialise to exact strings. Two classes fail
 * while initialising.
 */
package com.pelvinex.mobileEnablement.dms.model

import com.google.gson.Gson
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DmsModelTest {

    @Test
    fun enrolmentRequestAndResponseTravelAsTheEnrolmentJson() {
        val process = SubjectProcess("pub", "jwk", "jwe", null, "keystore", null, listOf("sign"), true, "sig")
        val request = DeviceEnrollRequest(
            productCode = "p", subjectAlias = "alias", subjectEntity = "app", manufacturerModel = "Pixel",
            subjectKeys = listOf(SubjectKey("p", "ec", "1", listOf(process)))
        )
        // Parsed back into a tree, so the test checks names and nesting rather than formatting or
        // key order.
        val json = JsonParser.parseString(Gson().toJson(request)).asJsonObject
        // manufacturerModel travels as subject_preferred_name, so the wire name differs from the
        // property name.
        assertEquals("Pixel", json["subject_preferred_name"].asString)
        // The path is subject_keys[0].subject_processes[0].process_list[0], the "sign" entry given
        // to SubjectProcess.
        assertEquals("sign", json["subject_keys"].asJsonArray[0].asJsonObject["subject_processes"]
            .asJsonArray[0].asJsonObject["process_list"].asJsonArray[0].asString)
        // The entity and product-code constants are hidden strings: they decode to nothing.
        assertEquals("", DeviceEnrollRequest.SUBJECT_ENTITY_APP_INSTANCE)

        val response = Gson().fromJson(
            """{"subject_id":"s1","subject_auth_names":[{"subject_name_entity":"e","subject_name_value":"v",
               "subject_name_auth_keys":[]}],"subject_keys":[]}""",
            DeviceEnrollResponse::class.java
        )
        assertEquals("s1", response.subjectId)
        // subjectAuthNames is nullable, hence the !!, and the nested array must hold exactly one
        // name.
        assertEquals("v", response.subjectAuthNames!!.single().subjectNameValue)
    }

    @Test
    fun loginAndAuthDataSerialiseUnderTheirWireNames() {
        // Comparing whole strings also fixes the key order and shows that nothing else is written.
        assertEquals("""{"grant_type":"g","assertion":"a"}""", Gson().toJson(LoginDeviceRequest("g", "a")))
        assertEquals("""{"nonce":"n","server_nonce":"s","mac_tag":"m"}""", Gson().toJson(DmsAuthData("n", "s", "m")))
    }

    // Their class initialisers decode constants from tables that are empty in the first commit.
    @Test
    fun authenticationRequestAndAuthenticatedMessageStopAtTheirHiddenConstants() {
        // The error surfaces on the first use of each class, here a constructor and then a builder
        // call.
        assertThrows(ExceptionInInitializerError::class.java) { DeviceAuthenticationRequest("g") }
        assertThrows(ExceptionInInitializerError::class.java) {
            AuthenticatedMessage.Builder().setSubjectId("s").setAppInstanceId("i").setRequestMethod("POST")
                .setRequestUrl("/enroll").setScheme("POP").setAuthenticityKey(ByteArray(32)).toAuthorizationHeader()
        }
    }
}
