#!/usr/bin/env python3
"""Stand-in for the app's own server (REST API under /api/v1..., /version/, /realtime/{s}/auth/).

Not the real server: a small working replacement on localhost for the endpoints that
com.cynoza.network.ApiService calls, with request and response shapes taken from the app's
network models. Companies, users, check-in statuses, availabilities and bookings come from the
data file it is given; all state (sessions, check-ins, reset tokens, device tokens) is kept in
memory. Passwords and OTP codes are checked, a customer code is checked in once, check-outs and
status changes stick, search filters, and each booking change is pushed to the realtime
stand-in (realtime.py) on channel "private-@<shortname>=sonar", event "ping".

    python3 stubs/server/server.py --data stubs/server/example-data.json --port 8765 --realtime-port 8766

The app reaches it through its CUSTOM environment (scheme http, domain localhost:8765, and the
basic auth pair of the data file, if any). Standard library only.
"""
import argparse
import base64
import datetime
import json
import re
import secrets
import sys
import threading
import uuid
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, unquote, urlparse

sys.dont_write_bytecode = True  # keep the source tree free of __pycache__
from realtime import Realtime  # noqa: E402

PASSWORD_RULE = re.compile(r"^(?=.*\d)(?=.*[a-z])(?=.*[A-Z]).{8,}$")  # the app's own rule
EMAIL_RULE = re.compile(r"^[^@\s]+@[^@\s]+\.[^@\s]+$")
TIME_FORMAT = "%Y-%m-%dT%H:%M:%S%z"  # as the app's own check-in timestamps ("yyyy-MM-dd'T'HH:mm:ssZ")
ROUTES = []


def route(method, pattern, login=False):
    def register(handler):
        ROUTES.append((method, re.compile("^" + pattern + "$"), handler, login))
        return handler
    return register


def flag(value):
    """The app sends its check-in flags as strings; accept the usual spellings of true."""
    return value is True or str(value).strip().lower() in ("true", "yes", "1", "on", "y")


def load(path):
    text = open(path, encoding="utf-8").read()
    # "{today}", "{today+1}", "{today-2}" stand for dates relative to the day the server starts.
    text = re.sub(r"\{today([+-]\d+)?\}", lambda m: (datetime.date.today() + datetime.timedelta(
        days=int(m.group(1) or 0))).isoformat(), text)
    data = json.loads(text)
    for c in data["companies"]:
        c["_users"] = {u["username"]: u for u in c.get("users", [])}
        for key in ("checkin_statuses", "items", "availabilities", "bookings"):
            c["_" + key] = {x["pk"]: x for x in c.get(key, [])}
    return data


class State:
    def __init__(self, data, realtime):
        self.lock = threading.RLock()
        self.basic_auth = data.get("basic_auth")
        self.companies = {c["shortname"]: c for c in data["companies"]}
        self.realtime = realtime
        self.sessions = {}       # sessionid -> (shortname, username)
        self.reset_tokens = {}   # token -> (shortname, username)
        self.device_tokens = {}  # pk -> {"shortname", "username", "token", ...}


# ---- JSON shapes, as the app's network models read them (every entity carries "cls" and "pk") ----

def base_uri(c):
    return f"/api/v1/companies/{c['shortname']}"


def company_ref(c):
    return {"cls": "Company", "pk": c["pk"], "uri": f"{base_uri(c)}/", "shortname": c["shortname"], "name": c["name"]}


def company_json(c):
    keys = ("name", "shortname", "features", "language", "processor_currency", "processor_country",
            "is_affiliate", "is_charter", "time_format_type", "image_email_cdn_url")
    return {k: c.get(k) for k in keys}


def user_json(c, u):
    return {"pk": u["pk"], "name": u["name"], "username": u["username"],
            "language": u.get("language", c.get("language", "en-us")),
            "image_email_cdn_url": u.get("image_email_cdn_url"),
            "group": {"group_permissions": {"can_edit_customer_checkin_status": bool(u.get("can_checkin", True))}}}


def status_json(c, pk):
    s = c["_checkin_statuses"].get(pk)
    return s and {"cls": "CheckinStatus", "uri": f"{base_uri(c)}/checkin-statuses/{pk}/", **s}


def item_json(c, pk):
    return {"cls": "Item", "uri": f"{base_uri(c)}/items/{pk}/", **c["_items"][pk]}


def breakdown(customers):
    counts = {}
    for cu in customers:
        counts[cu.get("type", "Guest")] = counts.get(cu.get("type", "Guest"), 0) + 1
    return ", ".join(f"{n} {t}" for t, n in counts.items()), " ".join(f"{n}{t[:1]}" for t, n in counts.items())


def availability_json(c, pk):
    a = c["_availabilities"][pk]
    bookings = [b for b in c["_bookings"].values() if b["availability"] == pk and not b.get("is_cancelled")]
    customers = [cu for b in bookings for cu in b["customers"]]
    end = datetime.datetime.strptime(a["end_at"], TIME_FORMAT)
    long_text, short_text = breakdown(customers)
    return {"cls": "Availability", "pk": pk, "uri": f"{base_uri(c)}/availabilities/{pk}/",
            "item": item_json(c, a["item"]), "start_at": a["start_at"], "end_at": a["end_at"],
            "booking_count": len(bookings), "capacity": a["capacity"],
            "customer_breakdown": long_text, "customer_breakdown_short": short_text,
            "headline": a.get("headline"), "headline_private": a.get("headline_private"),
            "is_in_past": end < datetime.datetime.now(datetime.timezone.utc),
            "utc_end_at": end.astimezone(datetime.timezone.utc).strftime(TIME_FORMAT), "company": company_ref(c)}


def money(c, cents):
    return f"{cents / 100:.2f} {c.get('processor_currency', '').upper()}".strip()


def booking_json(c, b, nested=True):
    s, pk = c["shortname"], b["pk"]
    avail = availability_json(c, b["availability"])
    contact = {"cls": "Contact", "pk": b["contact"]["pk"], "uri": f"{base_uri(c)}/contacts/{b['contact']['pk']}/",
               "name": b["contact"]["name"]}
    customers = [{"cls": "Customer", "pk": cu["pk"], "uri": f"{base_uri(c)}/customers/{cu['pk']}/",
                  "name": cu["name"], "unicode": None, "checkin_status": status_json(c, cu.get("status")),
                  "seat_assignments": None, "checkin_url": cu["code"], "scanning_custom_field_values": [],
                  "multiscan_data": cu.get("multiscan")} for cu in b["customers"]]
    by_status = {}
    for cu in b["customers"]:
        by_status.setdefault(cu.get("status"), []).append(cu)
    statuses = [{"customer_breakdown": breakdown(group)[0], "customer_breakdown_short": breakdown(group)[1],
                 "status": status_json(c, st)} for st, group in by_status.items() if st is not None]
    long_text, short_text = breakdown(b["customers"])
    rebooked = c["_bookings"].get(b.get("rebooked_to"))
    return {"cls": "Booking", "pk": pk, "uri": f"{base_uri(c)}/bookings/{pk}/",
            "uuid": str(uuid.uuid5(uuid.NAMESPACE_URL, f"{s}/bookings/{pk}")),
            "availability": avail, "item": avail["item"],
            "customer_breakdown": long_text, "customer_breakdown_short": short_text,
            "amount_due_display": money(c, b.get("amount_due", 0)),
            "amount_overpaid_display": money(c, b.get("amount_overpaid", 0)),
            "amount_due": b.get("amount_due", 0), "amount_overpaid": b.get("amount_overpaid", 0),
            "contact": contact, "customers": customers, "customer_count": len(customers),
            "statuses_breakdown": statuses, "is_cancelled": bool(b.get("is_cancelled")),
            "is_waiver_required": bool(b.get("is_waiver_required")), "signed_waivers_count": b.get("signed_waivers_count"),
            "rebooked_to": rebooked and nested and {k: v for k, v in booking_json(c, rebooked, False).items()
                                                    if k in ("pk", "uri", "uuid", "availability", "item", "contact")},
            "scanning_custom_field_values": [], "receipt": {"gross": int(b.get("gross", 0))},
            "company": company_ref(c), "user": None, "created_at": b.get("created_at"),
            "modified_at": b.get("modified_at", b.get("created_at")), "paid_status": b.get("paid_status"),
            "is_unprocessed": False, "voucher_number": b.get("voucher_number"), "affiliation": None,
            "order": b.get("order") and {"cls": "Order", "pk": pk, "uri": f"{base_uri(c)}/orders/{pk}/",
                                         "identifier": b["order"]},
            "rebooked_from": None}


# ---- sessions and login ----

def cookie(name, value, max_age=None):
    return f"{name}={value}; Path=/" + (f"; Max-Age={max_age}" if max_age is not None else "")


def start_session(state, c, u):
    sid = secrets.token_hex(16)
    with state.lock:
        state.sessions[sid] = (c["shortname"], u["username"])
    # The app keeps only the set-cookie list of the last response it stores, so both go here.
    return 200, {"user": user_json(c, u)}, [cookie("sessionid", sid), cookie("csrftoken", secrets.token_hex(16))]


def reset_token(state, c, u):
    token = secrets.token_urlsafe(16)
    with state.lock:
        state.reset_tokens[token] = (c["shortname"], u["username"])
    return token


@route("GET", "/version/")
def version(req, m):
    cookies = [cookie("csrftoken", secrets.token_hex(16))]
    if req.session:  # the app overwrites its stored cookies with these, so the session is renewed too
        cookies.append(cookie("sessionid", req.sid))
    return 200, {"version": "stand-in"}, cookies


@route("GET", "/api/v1/companies/(?P<s>[^/]+)/")
def company(req, m):
    c = req.state.companies.get(m["s"])
    return (200, {"company": company_json(c)}) if c else (404, {"error": "Company not found."})


@route("POST", "/api/v1.1/login/")
def login(req, m):
    c = req.state.companies.get(req.body.get("shortname", ""))
    u = c and c["_users"].get(req.body.get("username", ""))
    if not u or u.get("password") != req.body.get("password"):
        return 400, {"error": "Unable to log in with the provided credentials."}
    if u.get("must_change_password"):
        return 400, {"error": "You must change your password before logging in.",
                     "password_change_token": reset_token(req.state, c, u)}
    mfa = u.get("mfa")
    if mfa and not req.body.get("otp_code"):
        return 400, {"errors": [{"code": "otp_code_required", "detail": "Enter the code sent to your phone.",
                                 "masked_phone_number": mfa.get("masked_phone_number")}]}
    if mfa and req.body.get("otp_code") != mfa["otp_code"]:
        return 400, {"error": "The verification code is not valid."}
    return start_session(req.state, c, u)


@route("POST", "/api/v1/logout/")
def logout(req, m):
    with req.state.lock:
        req.state.sessions.pop(req.sid, None)
    return 200, {}, [cookie("sessionid", "", 0)]


@route("POST", "/api/v1/companies/(?P<s>[^/]+)/login/provider/(?P<p>[^/]+)/token-login/")
def sso_login(req, m):
    c = req.state.companies.get(m["s"])
    features = (c or {}).get("features") or {}
    if not c or not features.get("is_login_provider_enabled") or features.get("login_provider_type") != m["p"]:
        return 400, {"error": f"Login with {m['p']} is not enabled for this company."}
    token, email = req.body.get("token", ""), None
    parts = token.split(".")
    if len(parts) == 3:  # an ID token: its email claim is read, its signature can't be checked here
        try:
            email = json.loads(base64.urlsafe_b64decode(parts[1] + "=" * (-len(parts[1]) % 4))).get("email")
        except ValueError:
            pass
    for u in c["_users"].values():
        if token and (u.get("sso_token") == token or (email and u.get("email") == email)):
            return start_session(req.state, c, u)
    return 400, {"error": "No user matches this sign-in."}


@route("GET", "/api/v1/companies/(?P<s>[^/]+)/user/details/", login=True)
def user_details(req, m):
    return 200, {"user": user_json(req.company, req.user)}


@route("POST", "/api/v1/forgot/password/")
def forgot_password(req, m):
    c = req.state.companies.get(req.body.get("shortname", ""))
    if not c:
        return 400, {"errors": {"shortname": ["Company not found."]}}
    u = c["_users"].get(req.body.get("username", ""))
    if u:  # stands in for the e-mail with the app link
        token = reset_token(req.state, c, u)
        print(f"[mail to {u.get('email')}] reset link: {req.base}/forgot/password/reset/"
              f"?shortname={c['shortname']}&username={u['username']}&token={token}", flush=True)
    return 200, {}


@route("POST", "/api/v1/forgot/credentials/")
def forgot_credentials(req, m):
    email = str(req.body.get("email", "")).strip()
    if not EMAIL_RULE.match(email):
        return 400, {"errors": {"email": ["Enter a valid email address."]}}
    for c in req.state.companies.values():
        for u in c["_users"].values():
            if u.get("email", "").lower() == email.lower():
                print(f"[mail to {email}] username {u['username']} at company {c['shortname']}", flush=True)
    return 200, {}


@route("POST", "/api/v1/forgot/password/reset/(?P<s>[^/]+)/")
def reset_password(req, m):
    key = (m["s"], req.body.get("username", ""))
    token = req.body.get("token", "")
    if req.state.reset_tokens.get(token) != key:
        return 400, {"error": "The password reset link is invalid or has expired."}
    if not PASSWORD_RULE.match(req.body.get("password", "")):
        return 400, {"errors": {"password": ["Use 8 or more characters with a digit, a lowercase and an uppercase letter."]}}
    c = req.state.companies[m["s"]]
    u = c["_users"][key[1]]
    with req.state.lock:
        req.state.reset_tokens.pop(token, None)
        u["password"], u["must_change_password"] = req.body["password"], False
    return 200, {"user": user_json(c, u)}


# ---- check-in ----

@route("GET", "/api/v1/companies/(?P<s>[^/]+)/checkin-statuses/", login=True)
def checkin_statuses(req, m):
    c = req.company
    pks = sorted(c["_checkin_statuses"], key=lambda pk: c["_checkin_statuses"][pk].get("sortable_index", 0))
    return 200, {"checkin_statuses": [status_json(c, pk) for pk in pks]}


@route("GET", "/api/v1/companies/(?P<s>[^/]+)/scanning/availabilities/date/(?P<date>[^/]+)/", login=True)
def availabilities(req, m):
    allow_empty = flag(req.query.get("allow_empty", "no"))
    found = [availability_json(req.company, pk) for pk, a in sorted(req.company["_availabilities"].items())
             if a["start_at"][:10] == m["date"]]
    return 200, {"availabilities": [a for a in found if allow_empty or a["booking_count"] > 0]}


@route("GET", "/api/v1/companies/(?P<s>[^/]+)/scanning/availabilities/(?P<pks>[^/]+)/bookings/", login=True)
def bookings_of_availabilities(req, m):
    try:
        pks = {int(pk) for pk in m["pks"].split(",") if pk.strip()}
    except ValueError:
        return 400, {"errors": {"availabilities": ["Give availability keys separated by commas."]}}
    c = req.company
    return 200, {"bookings": [booking_json(c, b) for b in c["_bookings"].values() if b["availability"] in pks]}


@route("GET", "/api/v1/companies/(?P<s>[^/]+)/scanning/bookings/(?P<pk>\\d+)/", login=True)
def one_booking(req, m):
    b = req.company["_bookings"].get(int(m["pk"]))
    return (200, {"booking": booking_json(req.company, b)}) if b else (404, {"error": "Booking not found."})


@route("GET", "/api/v1/companies/(?P<s>[^/]+)/search/bookings/query/", login=True)
def search_bookings(req, m):
    q = req.query.get("q", "").strip().lower()
    if not q:
        return 400, {"error": "Enter something to search for."}
    c, found = req.company, []
    for b in c["_bookings"].values():
        j = booking_json(c, b)
        fields = [str(b["pk"]), j["uuid"], b["contact"]["name"], b.get("voucher_number"), b.get("order")]
        fields += [cu["name"] for cu in b["customers"]] + [cu["code"] for cu in b["customers"]]
        if any(q in str(f).lower() for f in fields if f):
            found.append(j)
    return 200, {"bookings": found[:50]}


def normalise(code):
    return str(code).replace("https://", "").replace("http://", "").strip().rstrip("/")


def find_code(c, code):
    code = normalise(code)
    for b in c["_bookings"].values():
        for cu in b["customers"]:
            own = normalise(cu["code"])
            if code and (own == code or own.endswith("/" + code) or code.endswith("/" + own)):
                return b, cu
    return None, None


@route("POST", "/api/v1/companies/(?P<s>[^/]+)/scanning/checkin_v2/", login=True)
def checkin(req, m):
    c, body = req.company, req.body
    with req.state.lock:
        b, cu = find_code(c, body.get("checkin_code", ""))

        def fail(code, title):
            return 400, {"error_code": code, "title": title, "booking": b and booking_json(c, b)}

        if not b:
            return fail("checkin-error-booking-not-found", "No booking was found for this code.")
        if not req.user.get("can_checkin", True):
            return fail("checkin-error-not-allowed", "You are not allowed to check customers in.")
        if b.get("rebooked_to"):
            return fail("checkin-error-booking-rebooked", "This booking was rebooked.")
        if b.get("is_cancelled"):
            return fail("checkin-error-booking-cancelled", "This booking is cancelled.")
        if flag(body.get("is_validating_payment", True)) and b.get("amount_due", 0):
            return fail("checkin-error-payment-due", f"This booking has {money(c, b['amount_due'])} due.")
        if flag(body.get("is_validating_waivers", True)) and b.get("is_waiver_required") and not b.get("signed_waivers_count"):
            return fail("checkin-error-waiver-unsigned", "This booking has no signed waiver.")
        if not flag(body.get("skip_filters")) and b["availability"] not in [int(x) for x in body.get("selected_availabilities") or []]:
            return fail("checkin-error-not-part-of-selection", "This booking is not part of the selected availabilities.")
        statuses = c["_checkin_statuses"]
        if flag(body.get("use_default_checkin_status")):
            defaults = sorted((s for s in statuses.values() if s.get("type") == "checked-in" and not s.get("is_hidden")),
                              key=lambda s: s.get("sortable_index", 0))
            if not defaults:
                return fail("checkin-error-statuses-not-defined", "No check-in statuses are defined.")
            status = defaults[0]["pk"]
        elif body.get("status") is not None:
            status = int(body["status"])
            if status not in statuses:
                return fail("checkin-error-invalid-checkin-status", "This check-in status does not exist.")
        else:
            status = None  # a check-out
        whole = flag(body.get("is_whole_booking"))
        targets = b["customers"] if whole else [cu]
        dry = flag(body.get("is_dry_run"))
        name = "Booking" if whole else cu["name"]
        result = {}

        def active(x):
            return x.get("status") is not None and statuses.get(x["status"], {}).get("type") != "checked-out"

        multiscan = cu.get("multiscan") if not whole and flag(body.get("is_multiscan_enabled", True)) else None
        choice = body.get("scanning_choice", "dry_run")
        if multiscan and choice in ("increase", "decrease"):
            amount, limited = multiscan["scan_amount"], multiscan.get("restrict_amount_type") == "specified_amount"
            if choice == "increase" and limited and amount >= multiscan["max_scan_amount"]:
                return fail("multiscan-error-limit-reached", f"{name} has used all {amount} scans.")
            if choice == "decrease" and amount <= 0:
                return fail("multiscan-error-zero-decrement", f"{name} has no scans to take back.")
            # A dry run leaves the check-in status as it is, but still counts the scan it was asked to.
            multiscan["scan_amount"] = amount + (1 if choice == "increase" else -1)
            status = cu.get("status") if choice == "decrease" or status is None else status
            result["multiscan_status"] = "increased" if choice == "increase" else "decreased"
        elif multiscan:
            result["multiscan_status"] = "same"
        elif status is not None and not flag(body.get("skip_status_validation")) and all(active(x) for x in targets):
            current = statuses[targets[0]["status"]]["name"]
            return fail("checkin-error-already-checked-in", f"{name} is already checked in ({current}).")
        if dry:
            return 200, {"title": f"Scanned {name}", "booking": booking_json(c, b), **result}
        for x in targets:
            x["status"] = status
        b["modified_at"] = datetime.datetime.now(datetime.timezone.utc).strftime(TIME_FORMAT)
        title = f"{name} checked out" if status is None else f"{name}: {statuses[status]['name']}"
        response = {"title": title, "booking": booking_json(c, b), **result}
    announce(req.state, c, b)
    return 200, response


def announce(state, c, b):
    """Tells the realtime channel the app subscribes to that this booking changed."""
    if state.realtime:
        s = c["shortname"]
        state.realtime.trigger(f"private-@{s}=sonar", "ping", [{
            "identifier": f"booking.{b['pk']}", "realtime_identifier": str(uuid.uuid4()),
            "options": {"company": s, "booking": str(b["pk"])}}])


# ---- device tokens and realtime auth ----

@route("POST", "/api/v1/companies/(?P<s>[^/]+)/users/(?P<u>[^/]+)/mobile-app-tokens/", login=True)
def register_token(req, m):
    if m["u"] != req.user["username"]:
        return 403, {"error": "You can only register tokens for yourself."}
    if not req.body.get("token"):
        return 400, {"errors": {"token": ["This field is required."]}}
    with req.state.lock:
        pk = max(req.state.device_tokens, default=0) + 1
        req.state.device_tokens[pk] = {**req.body, "shortname": m["s"], "username": m["u"]}
    return 201, {"mobile_app_token": {"pk": pk, "token": req.body["token"]}}


@route("DELETE", "/api/v1/companies/(?P<s>[^/]+)/users/(?P<u>[^/]+)/mobile-app-tokens/(?P<pk>\\d+)/", login=True)
def unregister_token(req, m):
    with req.state.lock:
        t = req.state.device_tokens.get(int(m["pk"]))
        if not t or (t["shortname"], t["username"]) != (m["s"], m["u"]) or m["u"] != req.user["username"]:
            return 404, {"error": "Token not found."}
        del req.state.device_tokens[int(m["pk"])]
    return 200, {"mobile_app_token": {"pk": int(m["pk"]), "token": t["token"]}}


@route("POST", "/realtime/(?P<s>[^/]+)/auth/", login=True)
def realtime_auth(req, m):
    socket_id, channel = str(req.body.get("socket_id", "")), str(req.body.get("channel_name", ""))
    if not re.match(r"^\d+\.\d+$", socket_id) or channel not in (f"private-@{m['s']}=sonar",):
        return 403, {"error": "You may not subscribe to this channel."}
    if not req.state.realtime:
        return 503, {"error": "Realtime is not configured."}
    return 200, {"auth": req.state.realtime.auth(socket_id, channel)}


class Handler(BaseHTTPRequestHandler):
    state = None

    def do_GET(self):
        self.dispatch("GET")

    def do_POST(self):
        self.dispatch("POST")

    def do_DELETE(self):
        self.dispatch("DELETE")

    def dispatch(self, method):
        url = urlparse(self.path)
        # The app writes one path with a leading space (" /realtime/..."); tolerate it.
        path = re.sub(r"^[/\s]+", "/", unquote(url.path))
        self.query = {k: v[0] for k, v in parse_qs(url.query).items()}
        self.base = f"http://{self.headers.get('Host', 'localhost')}"
        basic = self.state.basic_auth
        if basic:
            expected = base64.b64encode(f"{basic['username']}:{basic['password']}".encode()).decode()
            if self.headers.get("Authorization", "").strip() != f"Basic {expected}":
                return self.reply(401, {"error": "Basic authentication required."}, [],
                                  {"WWW-Authenticate": 'Basic realm="stand-in"'})
        raw = self.rfile.read(int(self.headers.get("Content-Length") or 0)).decode("utf-8")
        try:
            self.body = json.loads(raw) if raw.lstrip().startswith("{") else {
                k: v[0] for k, v in parse_qs(raw, keep_blank_values=True).items()}
        except ValueError:
            return self.reply(400, {"error": "The request body is not valid JSON."})
        jar = dict(p.strip().partition("=")[::2] for p in self.headers.get("Cookie", "").split(";") if "=" in p)
        self.sid = jar.get("sessionid", "")
        self.session = self.state.sessions.get(self.sid)
        for verb, pattern, handler, needs_login in ROUTES:
            m = pattern.match(path)
            if not m or verb != method:
                continue
            if needs_login:
                if not self.session:
                    return self.reply(401, {"error": "Authentication credentials were not provided."})
                if self.session[0] != m["s"]:
                    return self.reply(403, {"error": "You do not have permission to perform this action."})
                self.company = self.state.companies[self.session[0]]
                self.user = self.company["_users"][self.session[1]]
            return self.reply(*handler(self, m))
        known = any(p.match(path) for _, p, _, _ in ROUTES)
        return self.reply(405 if known else 404, {"error": "Method not allowed." if known else "Not found."})

    def reply(self, status, body, cookies=(), headers=None):
        data = json.dumps(body).encode("utf-8")
        self.send_response(status)
        self.send_header("Content-Type", "application/json")
        self.send_header("Content-Length", str(len(data)))
        for c in cookies:
            self.send_header("Set-Cookie", c)
        for k, v in (headers or {}).items():
            self.send_header(k, v)
        self.end_headers()
        self.wfile.write(data)


def main():
    parser = argparse.ArgumentParser(description="Stand-in for the app's server and its realtime service.")
    parser.add_argument("--data", required=True, help="data file (see example-data.json)")
    parser.add_argument("--host", default="127.0.0.1")
    parser.add_argument("--port", type=int, default=8765)
    parser.add_argument("--realtime-port", type=int, default=8766, help="0 turns the realtime stand-in off")
    args = parser.parse_args()
    data = load(args.data)
    keys = data.get("realtime") or {}
    realtime = Realtime(keys.get("key", "local-key"), keys.get("secret", "local-secret"), args.host, args.realtime_port)
    Handler.state = State(data, realtime if args.realtime_port else None)
    httpd = ThreadingHTTPServer((args.host, args.port), Handler)
    realtime.start()
    print(f"App server: http://localhost:{httpd.server_port}/ (companies: {', '.join(Handler.state.companies)})", flush=True)
    if args.realtime_port:
        print(f"Realtime:   ws://localhost:{args.realtime_port}/app/{realtime.key} (no TLS)", flush=True)
    try:
        httpd.serve_forever()
    except KeyboardInterrupt:
        pass
    finally:
        realtime.stop()


if __name__ == "__main__":
    main()
