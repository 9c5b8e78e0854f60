/*
 * Exercises the network client against a local mock HTTP server. Each test queues one canned JSON
 * reply and makes one blocking call through the client. It then reads back the request the server
 * recorded to check its method, path, headers and body, and finally checks what the client parsed.
 * The server is started and the client built before each test, and the server is shut down after
 * it. Replies are handed out in the order they are queued, so each test queues its reply just
 * before the call it answers.
 */
package com.cynoza.network

import com.cynoza.data.Environment
import com.cynoza.data.checkin.asBookingListResponseWithResolvedCaches
import com.cynoza.data.checkin.flatMap
import com.cynoza.data.checkin.model.Booking
import com.cynoza.network.model.ForgotCredentialsRequest
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test

class ApiServiceTest {
    /**
     * JUnit creates a new instance for each test, so every test gets its own server and nothing it
     * queues or records leaks into another test.
     */
    private val server = MockWebServer()
    private lateinit var api: ApiService

    @Before
    fun setUp() {
        server.start()
        // Built as FHApplication builds it, from an environment with basic auth.
        val environment = Environment("http", "${server.hostName}:${server.port}", "user" to "secret")
        // The base URL is the mock server's own host and port, so every request the client makes
        // is recorded by this server.
        api = getApiService(environment.toUrl(), environment.basicAuthString, listOf(), debug = false)
    }

    @After
    fun tearDown() = server.shutdown()

    /**
     * Queues one reply with a JSON content type. The code defaults to 200, so only the error test
     * passes another value.
     */
    private fun json(body: String, code: Int = 200) =
        server.enqueue(MockResponse().setResponseCode(code).setHeader("Content-Type", "application/json").setBody(body))

    @Test
    fun companyLookupGetsThePathWithBasicAuthAndParsesTheCompany() {
        json("""{"company":{"name":"Acme Tours","shortname":"acme","language":"en","processor_currency":"usd",
            "processor_country":"US","is_affiliate":false,"is_charter":true,"image_cdn_url":"http://img/a.png"}}""")

        val response = api.checkShortname("acme").blockingGet()

        // takeRequest blocks until a request has been recorded. The blocking call above has
        // already finished, so it returns at once.
        val request = server.takeRequest()
        assertEquals("GET", request.method)
        assertEquals("/api/v1/companies/acme/", request.path)
        assertEquals("Basic dXNlcjpzZWNyZXQ=", request.getHeader("Authorization"))
        val company = response.body()!!.company
        assertEquals("Acme Tours", company.name)
        assertTrue(company.isCharter)
        assertEquals("http://img/a.png", company.imageURL)
    }

    @Test
    fun loginPostsTheFormAndParsesTheUser() {
        json("""{"user":{"pk":"7","name":"Ann","username":"ann","language":"en",
            "group":{"group_permissions":{"can_edit_customer_checkin_status":true}}}}""")

        // The password holds an ampersand so the test shows how form fields are encoded.
        val user = api.login("acme", "ann", "p&ss").blockingGet().body()!!.user

        val request = server.takeRequest()
        assertEquals("POST", request.method)
        assertEquals("/api/v1.1/login/", request.path)
        assertTrue(request.getHeader("Content-Type")!!.startsWith("application/x-www-form-urlencoded"))
        // The ampersand is sent as %26 so it cannot split the form. The one-time code is still
        // sent as an empty last field after the three given ones.
        assertEquals("shortname=acme&username=ann&password=p%26ss&otp_code=", request.body.readUtf8())
        assertEquals("7", user.id)
        // The reply carries only one group permission, set true, and the test expects check-in
        // access to follow from it.
        assertTrue(user.canUseCheckIn)
    }

    @Test
    fun httpErrorComesBackAsAFailedResponseWithItsErrorBody() {
        json("""{"email":["Unknown address"]}""", code = 400)

        // A 400 does not throw: the blocking call still returns a response, and the caller must
        // check isSuccessful and read errorBody itself.
        val response = api.forgotCredentials(ForgotCredentialsRequest("ann@acme.test")).blockingGet()

        val request = server.takeRequest()
        assertEquals("/api/v1/forgot/credentials/", request.path)
        // This request object goes out as a JSON body, not as a form.
        assertEquals("""{"email":"ann@acme.test"}""", request.body.readUtf8())
        assertFalse(response.isSuccessful)
        assertEquals(400, response.code())
        assertEquals("""{"email":["Unknown address"]}""", response.errorBody()!!.string())
    }

    @Test
    fun aBookingsReplyIsReadIntoBookingsAsTheDownloadReadsIt() {
        val avail = """{"cls":"Availability","pk":5,"uri":"/availabilities/5/","item":{"cls":"Item","pk":2,"uri":"/items/2/","name":"Tour"},
            "start_at":"2024-05-01T10:00:00+0000","end_at":"2024-05-01T12:00:00+0000","utc_end_at":"2024-05-01T12:00:00+0000",
            "booking_count":1,"capacity":9,"is_in_past":false}"""
        // A customer without seats, and a rebooked booking that no longer names its own availability.
        json("""{"bookings":[{"cls":"Booking","pk":3,"uri":"/bookings/3/","uuid":"u3","availability":$avail,"item":{"uri":"/items/2/"},
            "contact":{"cls":"Contact","pk":4,"uri":"/contacts/4/","name":"Ann"},
            "customers":[{"cls":"Customer","pk":9,"uri":"/customers/9/","checkin_url":"C-9","seat_assignments":[]}]},
            {"cls":"Booking","pk":6,"uri":"/bookings/6/","uuid":"u6","availability":null,"item":{"uri":"/items/2/"},
            "contact":{"cls":"Contact","pk":4,"uri":"/contacts/4/"},"customers":[],
            "rebooked_to":{"pk":7,"uri":"/bookings/7/","uuid":"u7","availability":$avail,"item":{"uri":"/items/2/"},"contact":{"uri":"/contacts/4/"}}}]}""")

        // The raw reply is run through the cache resolution before it is mapped to bookings. The
        // second booking's own availability is null, yet both bookings are expected to end with
        // availability 5, taken through its rebooked booking.
        val bookings = api.getBookingsByAvailabilities("acme", "5").blockingGet().body()!!
            .asBookingListResponseWithResolvedCaches().bookings.map { Booking.fromResponse(it) }

        assertEquals("/api/v1/companies/acme/scanning/availabilities/5/bookings/", server.takeRequest().path)
        // An empty seat_assignments list gives a null seat assignment rather than an error.
        assertNull(bookings[0].customers.single().seatAssignment)
        assertEquals(listOf(5L, 5L), bookings.map { it.availability.pk })
        // The rebooked booking's numeric pk 7 is read back as the string "7".
        assertEquals("7", bookings[1].rebookedPk)
        // Each entity of a nested reply is collected once.
        val nested = Gson().fromJson("""{"bookings":[{"pk":3,"availability":{"pk":5,"item":{"pk":2}}}]}""", JsonObject::class.java)
        // The nested sample holds three objects with a pk (booking 3, availability 5, item 2).
        // Sorting makes the check independent of the order in which flatMap visits them.
        assertEquals(listOf(2L, 3L, 5L), (nested["bookings"] as JsonArray).flatMap().map { it["pk"].asLong }.sorted())
    }
}
