"""Stand-in for the realtime service (Pusher channels) that the app's PusherSonar connects to.

Not the real service: a minimal WebSocket server on localhost that speaks the Pusher protocol as
com.pusher:pusher-java-client 2.4.4 expects it. It sends pusher:connection_established with a
socket_id, answers pusher:ping with pusher:pong, subscribes public and private- channels (a
private channel's auth must be "<key>:<HMAC-SHA256 of socket_id:channel>", the value that the
app server's POST /realtime/{shortname}/auth/ hands out), confirms with
pusher_internal:subscription_succeeded, and delivers the channel events that server.py triggers
when a booking changes. Started by server.py (--realtime-port); standard library only.
"""
import base64
import hashlib
import hmac
import json
import random
import socketserver
import struct
import threading
from urllib.parse import urlparse

WS_GUID = "258EAFA5-E914-47DA-95CA-C5AB0DC85B11"


class Realtime:
    def __init__(self, key, secret, host="127.0.0.1", port=0):
        self.key, self.secret = key, secret
        self.lock = threading.Lock()
        self.channels = {}  # channel name -> set of Connection
        realtime = self

        class Handler(socketserver.StreamRequestHandler):
            def handle(self):
                Connection(realtime, self).run()

        socketserver.ThreadingTCPServer.allow_reuse_address = True
        socketserver.ThreadingTCPServer.daemon_threads = True
        self.server = socketserver.ThreadingTCPServer((host, port), Handler) if port else None

    def start(self):
        if self.server:
            threading.Thread(target=self.server.serve_forever, daemon=True).start()

    def stop(self):
        if self.server:
            self.server.shutdown()

    def auth(self, socket_id, channel):
        """The auth value a client must present to subscribe socket_id to a private channel."""
        digest = hmac.new(self.secret.encode(), f"{socket_id}:{channel}".encode(), hashlib.sha256)
        return f"{self.key}:{digest.hexdigest()}"

    def trigger(self, channel, event, data):
        """Sends an event to every connection subscribed to the channel; returns how many."""
        message = json.dumps({"event": event, "channel": channel, "data": json.dumps(data)})
        with self.lock:
            subscribers = list(self.channels.get(channel, ()))
        sent = 0
        for connection in subscribers:
            try:
                connection.send_text(message)
                sent += 1
            except OSError:
                connection.drop()
        return sent


class Connection:
    def __init__(self, realtime, handler):
        self.rt, self.rfile, self.wfile = realtime, handler.rfile, handler.wfile
        self.send_lock = threading.Lock()
        self.socket_id = f"{random.randint(1, 999999999)}.{random.randint(1, 999999999)}"

    def run(self):
        request_line = self.rfile.readline().decode("latin-1").split()
        headers = {}
        while True:
            line = self.rfile.readline().decode("latin-1").strip()
            if not line:
                break
            name, _, value = line.partition(":")
            headers[name.strip().lower()] = value.strip()
        ws_key = headers.get("sec-websocket-key")
        if len(request_line) < 2 or not ws_key or headers.get("upgrade", "").lower() != "websocket":
            self.wfile.write(b"HTTP/1.1 400 Bad Request\r\nContent-Length: 0\r\n\r\n")
            return
        accept = base64.b64encode(hashlib.sha1((ws_key + WS_GUID).encode()).digest()).decode()
        self.wfile.write(("HTTP/1.1 101 Switching Protocols\r\nUpgrade: websocket\r\n"
                          f"Connection: Upgrade\r\nSec-WebSocket-Accept: {accept}\r\n\r\n").encode())
        self.wfile.flush()
        path = urlparse(request_line[1]).path.rstrip("/").split("/")
        if len(path) != 3 or path[1] != "app" or path[2] != self.rt.key:
            self.send_event("pusher:error", {"code": 4001, "message": f"App key {path[-1]} not in this app"})
            self.send_frame(8, struct.pack(">H", 4001))
            return
        print(f"[realtime] connected socket {self.socket_id}", flush=True)
        self.send_event("pusher:connection_established", {"socket_id": self.socket_id, "activity_timeout": 120})
        try:
            while True:
                opcode, payload = self.read_message()
                if opcode == 8:  # close: answer it and stop
                    self.send_frame(8, payload[:2])
                    break
                if opcode == 9:  # WebSocket ping
                    self.send_frame(10, payload)
                elif opcode == 1:
                    self.on_message(payload.decode("utf-8"))
        except (OSError, EOFError, ValueError):
            pass
        finally:
            self.drop()
            print(f"[realtime] disconnected socket {self.socket_id}", flush=True)

    def on_message(self, text):
        message = json.loads(text)
        event, data = message.get("event"), message.get("data") or {}
        if isinstance(data, str):
            data = json.loads(data or "{}")
        if event == "pusher:ping":
            self.send_event("pusher:pong", {})
        elif event == "pusher:subscribe":
            channel = str(data.get("channel", ""))
            if channel.startswith("presence-"):
                self.send_event("pusher:error", {"code": None, "message": "Presence channels are not supported here"})
                return
            if channel.startswith("private-") and not hmac.compare_digest(
                    str(data.get("auth", "")), self.rt.auth(self.socket_id, channel)):
                self.send_event("pusher:error", {"code": None, "message":
                                f"Invalid signature: expected HMAC SHA256 hex digest of {self.socket_id}:{channel}"})
                return
            with self.rt.lock:
                self.rt.channels.setdefault(channel, set()).add(self)
            print(f"[realtime] socket {self.socket_id} subscribed to {channel}", flush=True)
            self.send_event("pusher_internal:subscription_succeeded", {}, channel)
        elif event == "pusher:unsubscribe":
            with self.rt.lock:
                self.rt.channels.get(str(data.get("channel", "")), set()).discard(self)

    def drop(self):
        with self.rt.lock:
            for subscribers in self.rt.channels.values():
                subscribers.discard(self)

    def send_event(self, event, data, channel=None):
        message = {"event": event, "data": json.dumps(data)}
        if channel:
            message["channel"] = channel
        self.send_text(json.dumps(message))

    def send_text(self, text):
        self.send_frame(1, text.encode("utf-8"))

    def send_frame(self, opcode, payload):
        n = len(payload)
        header = bytes([0x80 | opcode])
        if n < 126:
            header += bytes([n])
        elif n < 65536:
            header += bytes([126]) + struct.pack(">H", n)
        else:
            header += bytes([127]) + struct.pack(">Q", n)
        with self.send_lock:
            self.wfile.write(header + payload)
            self.wfile.flush()

    def read_exact(self, n):
        data = self.rfile.read(n)
        if len(data) < n:
            raise EOFError()
        return data

    def read_message(self):
        """Reads one message, joining continuation frames; control frames come back at once."""
        opcode, payload = None, b""
        while True:
            b1, b2 = self.read_exact(2)
            n = b2 & 0x7F
            if n == 126:
                n = struct.unpack(">H", self.read_exact(2))[0]
            elif n == 127:
                n = struct.unpack(">Q", self.read_exact(8))[0]
            mask = self.read_exact(4) if b2 & 0x80 else b"\0\0\0\0"
            chunk = bytes(c ^ mask[i % 4] for i, c in enumerate(self.read_exact(n)))
            if b1 & 0x0F >= 8:
                return b1 & 0x0F, chunk
            opcode = opcode or (b1 & 0x0F)
            payload += chunk
            if b1 & 0x80:
                return opcode, payload
