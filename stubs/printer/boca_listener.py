#!/usr/bin/env python3
"""Stand-in for a BOCA ticket printer on Wi-Fi (a device): listens on TCP port 9100 (localhost), appends every
byte it receives to a file, and answers each print command "<p>" with the ticket ACK status byte (0x06), which the
app's response parsing counts to tell that a ticket was printed.

    python3 stubs/printer/boca_listener.py [--port 9100] [--out boca-received.bin]
"""
import argparse
import socketserver
import threading

ACK = b"\x06"
lock = threading.Lock()


class Printer(socketserver.BaseRequestHandler):
    def handle(self):
        tail = b""
        while True:
            data = self.request.recv(65536)
            if not data:
                return
            with lock, open(self.server.out, "ab") as f:
                f.write(data)
            seen = tail + data
            self.request.sendall(ACK * seen.count(b"<p>"))
            tail = seen[-2:]


class Server(socketserver.ThreadingTCPServer):
    allow_reuse_address = True
    daemon_threads = True


def main():
    parser = argparse.ArgumentParser(description=__doc__.splitlines()[0])
    parser.add_argument("--host", default="127.0.0.1")
    parser.add_argument("--port", type=int, default=9100)
    parser.add_argument("--out", default="boca-received.bin")
    args = parser.parse_args()
    with Server((args.host, args.port), Printer) as server:
        server.out = args.out
        print(f"BOCA printer stand-in on {args.host}:{args.port}, writing to {args.out}", flush=True)
        server.serve_forever()


if __name__ == "__main__":
    main()
