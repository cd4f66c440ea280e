// Stand-in routes of the app's backend for approvals (part of the BackendStandIn, which can't be had here): the
// to-do count, the grouped spend-request and transaction lists, credit-limit approvals, details, approval rules,
// approve / approve-all / reset / decline through queued jobs, and receipt previews (a small image drawn here).
// It serves the "approvals" object of the data file's "backend" object and changes it as actions arrive.
package com.pelvinex.backend

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.RecordedRequest
import okio.Buffer
import java.awt.Color
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import javax.imageio.ImageIO

private const val APPROVED = "35"
private const val DECLINED = "30"
private const val APPROVAL_REQUIRED = "20"
private val PENDING_RULE = setOf("10", APPROVAL_REQUIRED, "130")

/** Job type codes of QueuedJobType. */
private const val TRANSACTION_APPROVAL_JOB = "5"
private const val CREDIT_LIMIT_APPROVAL_JOB = "3"

fun BackendStandIn.installApprovalsRoutes() {
    originals[this] = (data.getAsJsonObject("approvals") ?: JsonObject()).deepCopy()
    resetApprovals()
    val lock = Any()
    fun approvals(): JsonObject = data.getAsJsonObject("approvals")
    fun list(name: String): JsonArray = approvals().getAsJsonArray(name) ?: JsonArray().also { approvals().add(name, it) }
    fun spendRequests() = list("spendRequests")
    fun expenses() = list("expenses")
    fun creditLimits() = list("creditLimits")

    fun todo(item: JsonObject) = listState(item) == 0
    fun creditLimitTodo(item: JsonObject) = item.getAsJsonObject("summary").str("status") !in setOf(APPROVED, DECLINED)

    route("GET", "approvals/lists/todo/count") { _, _ ->
        synchronized(lock) {
            val s = spendRequests().objects().count(::todo)
            val e = expenses().objects().count(::todo)
            val c = creditLimits().objects().count(::creditLimitTodo)
            BackendStandIn.json("""{"spendRequests":$s,"expenses":$e,"creditLimits":$c,"all":${s + e + c}}""")
        }
    }

    route("GET", "groupedApprovals/spendRequests") { request, _ ->
        synchronized(lock) {
            val type = request.requestUrl!!.queryParameter("transactionType")?.toIntOrNull() ?: 0
            val groups = JsonArray()
            spendRequests().objects().filter { listState(it) == type }.map { it.getAsJsonObject("listItem") }
                .groupBy { it.str("ownerForename") to it.str("ownerSurname") }
                .forEach { (owner, items) ->
                    groups.add(JsonObject().apply {
                        addProperty("groupKey", "${owner.first} ${owner.second}")
                        addProperty("firstName", owner.first)
                        addProperty("lastName", owner.second)
                        add("spendRequestApprovals", items.toJsonArray())
                    })
                }
            BackendStandIn.json(JsonObject().apply {
                addProperty("hasMore", false)
                add("groupedSpendRequestApprovals", groups)
            }.toString())
        }
    }

    route("GET", "groupedApprovals/transactions") { request, _ ->
        synchronized(lock) {
            val type = request.requestUrl!!.queryParameter("transactionType")?.toIntOrNull() ?: 0
            val groups = JsonArray()
            expenses().objects().filter { listState(it) == type }.map { it.getAsJsonObject("listItem") }
                .groupBy { it.str("cardholderEmployeeNum") }
                .forEach { (key, items) ->
                    groups.add(JsonObject().apply {
                        addProperty("groupKey", key)
                        add("transactionApprovals", items.toJsonArray())
                    })
                }
            BackendStandIn.json(JsonObject().apply {
                addProperty("hasMore", false)
                add("groupedTransactionApprovals", groups)
            }.toString())
        }
    }

    route("GET", "groupedApprovals/spendRequestDetails/([^/]+)") { _, match ->
        synchronized(lock) {
            val item = spendRequests().find(match.groupValues[1]) ?: return@route MockResponse().setResponseCode(404)
            BackendStandIn.json(JsonObject().apply {
                for (name in listOf("details", "linkedImages", "codingLines", "policyAlerts", "communicationHistories", "approvalRules")) {
                    item.get(name)?.let { add(name, it) }
                }
            }.toString())
        }
    }

    route("GET", "groupedApprovals/transactionDetails/([^/]+)") { _, match ->
        synchronized(lock) {
            val item = expenses().find(match.groupValues[1]) ?: return@route MockResponse().setResponseCode(404)
            BackendStandIn.json(JsonObject().apply {
                add("transactionDetails", item.get("details"))
                for ((to, from) in listOf("transactionLinkedImages" to "linkedImages", "transactionLines" to "codingLines",
                    "policyAlertsResponse" to "policyAlerts", "communicationHistories" to "communicationHistories")) {
                    add(to, item.get(from) ?: JsonArray())
                }
            }.toString())
        }
    }

    route("GET", "approvals/approvalRules/([^/]+)") { _, match ->
        synchronized(lock) {
            val item = spendRequests().find(match.groupValues[1]) ?: expenses().find(match.groupValues[1])
                ?: return@route MockResponse().setResponseCode(404)
            BackendStandIn.json(item.rules().toString())
        }
    }

    /** A queued job for an action; the action is applied unless the job ends faulted (see "jobStatuses"). */
    fun action(jobType: String, jobKey: String = "jobModel", apply: () -> Boolean): MockResponse {
        val statuses = approvals().getAsJsonArray("jobStatuses")?.map { it.asString } ?: listOf("1", "2")
        synchronized(lock) {
            if (statuses.last() != "3" && !apply()) return MockResponse().setResponseCode(400)
        }
        val id = newJob(*statuses.toTypedArray())
        return BackendStandIn.json("""{"$jobKey":{"jobId":"$id","type":"$jobType"}}""")
    }

    fun ruleOf(body: JsonObject, ruleKey: String): Pair<JsonObject, JsonObject>? {
        val item = spendRequests().find(body.str("transactionRef")) ?: expenses().find(body.str("transactionRef")) ?: return null
        val rule = item.rules().objects().firstOrNull {
            it.get("approvalId").asInt == body.get("approvalId").asInt && it.str("workflowRule") == body.str(ruleKey)
        } ?: return null
        return item to rule
    }

    route("POST", "transactionApprovals/approveRule") { request, _ ->
        val body = request.jsonBody()
        action(TRANSACTION_APPROVAL_JOB) {
            val (item, rule) = ruleOf(body, "workflowRule") ?: return@action false
            if (rule.str("approverWorkflowRoleStatus") !in PENDING_RULE) return@action false
            rule.addProperty("approverWorkflowRoleStatus", APPROVED)
            settle(item)
            true
        }
    }

    route("POST", "transactionApprovals/ApproveAll/([^/]+)") { _, match ->
        action(TRANSACTION_APPROVAL_JOB) {
            val item = spendRequests().find(match.groupValues[1]) ?: expenses().find(match.groupValues[1]) ?: return@action false
            val rules = item.rules().objects().filter {
                it.str("approverWorkflowRoleStatus") in PENDING_RULE && !it.bool("readOnly") && it.bool("isApproveAllAllowed")
            }
            if (rules.isEmpty()) return@action false
            rules.forEach { it.addProperty("approverWorkflowRoleStatus", APPROVED) }
            settle(item)
            true
        }
    }

    route("POST", "transactionApprovals/resetRule") { request, _ ->
        val body = request.jsonBody()
        action(TRANSACTION_APPROVAL_JOB) {
            val (item, rule) = ruleOf(body, "workflowRule") ?: return@action false
            rule.addProperty("approverWorkflowRoleStatus", APPROVAL_REQUIRED)
            settle(item)
            true
        }
    }

    route("POST", "transactionApprovals/declineRule") { request, _ ->
        val body = request.jsonBody()
        action(TRANSACTION_APPROVAL_JOB) {
            val (item, rule) = ruleOf(body, "workFlowRule") ?: return@action false
            if (body.str("comments").isBlank() || rule.str("approverWorkflowRoleStatus") !in PENDING_RULE) return@action false
            rule.addProperty("approverWorkflowRoleStatus", DECLINED)
            val messages = rule.getAsJsonArray("messages") ?: JsonArray().also { rule.add("messages", it) }
            messages.add(JsonObject().apply {
                addProperty("messageTimestamp", timestamp("yyyy-MM-dd'T'HH:mm:ss"))
                addProperty("messageContent", body.str("comments"))
                addProperty("employeeNum", approvals().str("approverEmployeeNum"))
                addProperty("employeeForename", approvals().str("approverForename"))
                addProperty("employeeSurname", approvals().str("approverSurname"))
                addProperty("messageType", "Decline")
            })
            settle(item)
            true
        }
    }

    route("GET", "cardHolderCardManagement/approvals") { request, _ ->
        synchronized(lock) {
            val todo = request.requestUrl!!.queryParameter("status") == "Todo"
            val items = creditLimits().objects().filter { creditLimitTodo(it) == todo }.map { it.getAsJsonObject("summary") }
            BackendStandIn.json(JsonObject().apply { add("items", items.toJsonArray()) }.toString())
        }
    }

    fun creditLimit(id: String?) = creditLimits().objects().firstOrNull { it.getAsJsonObject("summary").str("requestId") == id }

    route("GET", "cardHolderCardManagement/approvals/details") { request, _ ->
        synchronized(lock) {
            val item = creditLimit(request.requestUrl!!.queryParameter("requestId")) ?: return@route MockResponse().setResponseCode(404)
            BackendStandIn.json(item.get("details").toString())
        }
    }

    fun actionCreditLimit(id: String, status: String, notes: String?): Boolean {
        val item = creditLimit(id) ?: return false
        if (!creditLimitTodo(item)) return false
        val summary = item.getAsJsonObject("summary")
        summary.addProperty("status", status)
        summary.addProperty("dateActioned", timestamp("yyyy-MM-dd'T'HH:mm:ss'Z'"))
        val details = item.getAsJsonObject("details")
        details.getAsJsonArray("actionedApprovers").add(JsonObject().apply {
            addProperty("forename", approvals().str("approverForename"))
            addProperty("surname", approvals().str("approverSurname"))
            addProperty("actionedDate", timestamp("yyyy-MM-dd'T'HH:mm:ss'Z'"))
            addProperty("notes", notes)
            addProperty("approvalStatus", status)
        })
        details.add("pendingApprovers", JsonArray())
        details.addProperty("isReadonly", true)
        return true
    }

    route("POST", "cardHolderCardManagement/approvals/(\\d+)/approve") { _, match ->
        action(CREDIT_LIMIT_APPROVAL_JOB, "creditLimitJobModel") { actionCreditLimit(match.groupValues[1], APPROVED, null) }
    }

    route("POST", "cardHolderCardManagement/approvals/(\\d+)/decline") { request, match ->
        val comment = request.jsonBody().str("comment")
        action(CREDIT_LIMIT_APPROVAL_JOB, "creditLimitJobModel") {
            comment.isNotBlank() && actionCreditLimit(match.groupValues[1], DECLINED, comment)
        }
    }

    route("GET", "receipts/(\\d+)/preview") { _, match ->
        val id = match.groupValues[1]
        val name = approvals().getAsJsonObject("receipts")?.get(id)?.asString ?: return@route MockResponse().setResponseCode(404)
        MockResponse().setHeader("Content-Type", "image/png")
            .setHeader("Content-Disposition", "attachment; filename=$name")
            .setBody(Buffer().write(receiptImage(id.toInt())))
    }
}

private val originals = java.util.WeakHashMap<BackendStandIn, JsonObject>()

/** Puts the approvals data back as the data file gave it. */
fun BackendStandIn.resetApprovals() {
    data.add("approvals", originals.getValue(this).deepCopy())
}

/**
 * Where an item stands for the approver (TransactionType ids): 2 completed once a rule is declined or all are
 * approved, 0 to do while one of the approver's own rules waits, else 1 pending with others.
 */
private fun listState(item: JsonObject): Int {
    val rules = item.rules().objects()
    val statuses = rules.map { it.str("approverWorkflowRoleStatus") }
    return when {
        DECLINED in statuses || (statuses.isNotEmpty() && statuses.all { it == APPROVED }) -> 2
        rules.any { it.str("approverWorkflowRoleStatus") in PENDING_RULE && !it.bool("readOnly") } -> 0
        else -> 1
    }
}

/** After an action, the item's own workflow status follows its rules, and only waiting rules can be approved together. */
private fun settle(item: JsonObject) {
    item.rules().objects().forEach {
        it.addProperty("isApproveAllAllowed", it.str("approverWorkflowRoleStatus") in PENDING_RULE && !it.bool("readOnly"))
    }
    val statuses = item.rules().objects().map { it.str("approverWorkflowRoleStatus") }
    val status = when {
        DECLINED in statuses -> DECLINED
        statuses.all { it == APPROVED } -> APPROVED
        else -> APPROVAL_REQUIRED
    }
    item.getAsJsonObject("listItem")?.addProperty("workflowStatus", status)
    item.getAsJsonObject("details")?.addProperty("workflowStatus", status)
}

private fun JsonObject.rules(): JsonArray = getAsJsonArray("approvalRules") ?: JsonArray().also { add("approvalRules", it) }

private fun JsonArray.objects(): List<JsonObject> = map { it.asJsonObject }

private fun JsonArray.find(transactionRef: String): JsonObject? =
    objects().firstOrNull { it.getAsJsonObject("listItem").str("transactionRef") == transactionRef }

private fun List<JsonElement>.toJsonArray() = JsonArray().also { array -> forEach(array::add) }

private fun JsonObject.str(name: String): String = get(name)?.takeIf { !it.isJsonNull }?.asString ?: ""

private fun JsonObject.bool(name: String): Boolean = get(name)?.takeIf { !it.isJsonNull }?.asBoolean ?: false

private fun RecordedRequest.jsonBody(): JsonObject = JsonParser.parseString(body.clone().readUtf8()).asJsonObject

private fun timestamp(pattern: String): String =
    SimpleDateFormat(pattern, Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }.format(Date())

/** A small receipt-like picture: a white slip with grey lines, one line per digit of the id. */
private fun receiptImage(id: Int): ByteArray {
    val image = BufferedImage(120, 160, BufferedImage.TYPE_INT_RGB)
    val g = image.createGraphics()
    g.color = Color.WHITE
    g.fillRect(0, 0, 120, 160)
    g.color = Color.GRAY
    id.toString().forEachIndexed { i, c -> g.fillRect(10, 20 + i * 16, 20 + (c - '0') * 9, 6) }
    g.dispose()
    return ByteArrayOutputStream().also { ImageIO.write(image, "png", it) }.toByteArray()
}
