# server.py - small HTTPS backend stand-in for the app's tests and start command (Python 3.11 stdlib only).
# Usage: python3 stubs/backend/server.py --certs DIR [--port 443] [--data stubs/backend/data.json] [--outbox FILE]
# Run stubs/backend/certs.sh DIR first (cert.pem, key.pem, truststore.p12 [pass changeit], hosts).
# Serves https://backend.example, server.example and api.example (all 127.0.0.1). Prints "backend ready" once listening.
# OTP flow: GET /api/login/otps/get/{cc}/{mobile} appends "{cc} {mobile} {otp}" to the outbox (default DIR/outbox.txt);
# GET /api/login/otps/verify/{cc}/{mobile}/{otp} returns a token. Other /api/ calls need "Authorization: Bearer <token>".
# /images/{name}.png returns a generated 48x48 PNG. Tokens and OTPs are kept in memory only.
import argparse, datetime, hashlib, json, os, secrets, ssl, struct, sys, threading, zlib
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import urlsplit, parse_qs, unquote

LOCK = threading.Lock()
OTPS, TOKENS = {}, {}  # (cc, mobile) -> otp ; token -> memberid


def make_events(t):
    start, out = datetime.date.fromisoformat(t["firstDate"]), []
    for i in range(1, t["count"] + 1):
        coords = i % t["noCoordinatesEvery"] != 0
        out.append({
            "date": (start + datetime.timedelta(days=t["everyDays"] * (i - 1))).isoformat(),
            "time": t["time"],
            "venue": t["venues"][(i - 1) % len(t["venues"])],
            "distance": f"{1.5 * (i % 7 + 1):.1f} km" if coords else "",
            "eventtitle": f'{t["titles"][(i - 1) % len(t["titles"])]} #{i}',
            "latitude": f'{t["latitude"] + 0.01 * i:.4f}' if coords else "",
            "longitude": f'{t["longitude"] + 0.01 * i:.4f}' if coords else ""})
    return out


def png(name):
    r, g, b = hashlib.sha256(name.encode()).digest()[:3]
    raw = (b"\x00" + bytes((r, g, b)) * 48) * 48
    chunk = lambda k, d: struct.pack(">I", len(d)) + k + d + struct.pack(">I", zlib.crc32(k + d))
    return (b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", 48, 48, 8, 2, 0, 0, 0))
            + chunk(b"IDAT", zlib.compress(raw)) + chunk(b"IEND", b""))


class Handler(BaseHTTPRequestHandler):
    protocol_version = "HTTP/1.1"

    def log_message(self, *a):
        pass

    def send(self, code, body, ctype="application/json; charset=utf-8"):
        if not isinstance(body, bytes):
            body = json.dumps(body).encode()
        self.send_response(code)
        self.send_header("Content-Type", ctype)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def do_GET(self):
        try:
            self.route()
        except Exception as e:  # keep serving; report on stderr
            print(f"backend error on {self.path}: {e!r}", file=sys.stderr)
            self.send(500, {"returnMessage": "error", "returnData": []})

    def route(self):
        D = self.server.data
        url = urlsplit(self.path)
        p = [unquote(s) for s in url.path.split("/")[1:]]
        q = {k: v[0] for k, v in parse_qs(url.query).items()}
        if len(p) == 2 and p[0] == "images" and p[1].endswith(".png") and len(p[1]) > 4:
            return self.send(200, png(p[1][:-4]), "image/png")
        if p[:1] != ["api"]:
            return self.send(404, {"returnMessage": "not found", "returnData": []})
        if len(p) == 6 and p[1:4] == ["login", "otps", "get"]:
            cc, mob = p[4], p[5]
            if not any(m["countryCode"] == cc and m["mobile"] == mob for m in D["members"]):
                return self.send(200, {"status": "0", "mobileNumber": mob, "countryCode": cc})
            otp = f"{secrets.randbelow(1000000):06d}"
            with LOCK:
                OTPS[(cc, mob)] = otp
                with open(self.server.outbox, "a") as f:
                    f.write(f"{cc} {mob} {otp}\n")
            return self.send(200, {"status": "1", "mobileNumber": mob, "countryCode": cc})
        if len(p) == 7 and p[1:4] == ["login", "otps", "verify"]:
            cc, mob, otp = p[4:7]
            with LOCK:
                ok = OTPS.get((cc, mob)) == otp
                if ok:
                    del OTPS[(cc, mob)]
                    member = next(m for m in D["members"] if m["countryCode"] == cc and m["mobile"] == mob)
                    token = secrets.token_hex(16)
                    TOKENS[token] = member["memberid"]
            if not ok:
                return self.send(200, {"token": "", "parentName": "", "parentLogo": "", "chapterId": ""})
            c = D["chapter"]
            return self.send(200, {"token": token, "parentName": c["parentName"],
                                   "parentLogo": c["parentLogo"], "chapterId": str(c["id"])})
        auth = self.headers.get("Authorization", "")
        with LOCK:
            known = auth.startswith("Bearer ") and auth[7:].strip() in TOKENS
        if not known:
            return self.send(401, {"returnMessage": "unauthorized", "returnData": []})
        rows = self.api("/".join(p[1:]), q, D)
        if rows is None:
            return self.send(404, {"returnMessage": "not found", "returnData": []})
        self.send(200, {"returnMessage": "success", "returnData": rows})

    def api(self, path, q, D):
        mine = q.get("chapterid") == str(D["chapter"]["id"])
        person = lambda m: {k: m[k] for k in ("memberid", "image", "firstname", "lastname", "title", "position")}
        if path == "Member/Splash":
            return [D["splash"]]
        if path == "Member/memberbyid":
            return [person(m) for m in D["members"] if m["memberid"] == q.get("memberid")]
        if path == "Gallery/GetPictures":
            return [{"pictureurl": u} for a in D["albums"] if a["albumId"] == q.get("albumId") for u in a["pictures"]]
        lists = {
            "Menu/menubychapterid": lambda: D["menus"],
            "About/aboutbychapterid": lambda: D["abouts"],
            "DisplayName/displayName": lambda: [{"memberid": m["memberid"], "displayname": m["displayname"]}
                                                for m in D["members"]],
            "Member/getboardMembersbychapterid": lambda: [person(m) for m in D["members"] if m["position"]],
            "Events/GetEvents": lambda: self.page(self.server.events, q),
            "Gallery/GetGallery": lambda: [{"albumId": a["albumId"], "albumname": a["albumname"]} for a in D["albums"]],
        }
        if path not in lists:
            return None
        return lists[path]() if mine else []

    @staticmethod
    def page(rows, q):
        try:
            i, n = int(q.get("PageIndex", 1)), int(q.get("PageSize", len(rows)))
        except ValueError:
            return []
        return rows[(i - 1) * n:i * n] if i >= 1 and n >= 1 else []


class Server(ThreadingHTTPServer):
    daemon_threads = True

    def finish_request(self, request, client_address):  # TLS handshake in the worker thread
        request.settimeout(60)
        try:
            request = self.ctx.wrap_socket(request, server_side=True)
        except (ssl.SSLError, OSError):
            request.close()
            return
        super().finish_request(request, client_address)

    def handle_error(self, request, client_address):
        pass


def main():
    ap = argparse.ArgumentParser(description="HTTPS backend stand-in")
    ap.add_argument("--certs", required=True)
    ap.add_argument("--port", type=int, default=443)
    ap.add_argument("--data", default=os.path.join(os.path.dirname(os.path.abspath(__file__)), "data.json"))
    ap.add_argument("--outbox")
    a = ap.parse_args()
    with open(a.data, encoding="utf-8") as f:
        data = json.load(f)
    srv = Server(("127.0.0.1", a.port), Handler)
    srv.ctx = ssl.SSLContext(ssl.PROTOCOL_TLS_SERVER)
    srv.ctx.load_cert_chain(f"{a.certs}/cert.pem", f"{a.certs}/key.pem")
    srv.data, srv.events = data, make_events(data["events"])
    srv.outbox = a.outbox or f"{a.certs}/outbox.txt"
    open(srv.outbox, "a").close()
    print("backend ready", flush=True)
    try:
        srv.serve_forever()
    except KeyboardInterrupt:
        pass


if __name__ == "__main__":
    main()
