#!/usr/bin/env python3
# Stand-in for the order map service of the short-distance and trace maps: answers uploadLocation,
# requestHistoryData and requestFutureData for an orderId from the orders in orders.json.
# Listens on the port of setting ordermap.server.url in ../servers.properties.
import json
import math
import os
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import urlparse

HERE = os.path.dirname(os.path.abspath(__file__))
with open(os.path.join(HERE, "orders.json"), encoding="utf-8") as f:
    ORDERS = json.load(f)


def setting(key):
    with open(os.path.join(HERE, "..", "servers.properties"), encoding="utf-8") as f:
        for line in f:
            k, _, v = line.strip().partition("=")
            if k == key:
                return v
    raise SystemExit("no setting " + key)


def metres(a, b):
    """Great-circle distance between two [lat, lon] points."""
    la1, lo1, la2, lo2 = map(math.radians, (a[0], a[1], b[0], b[1]))
    h = math.sin((la2 - la1) / 2) ** 2 + math.cos(la1) * math.cos(la2) * math.sin((lo2 - lo1) / 2) ** 2
    return 2 * 6371000 * math.asin(math.sqrt(h))


def place(p, text=False):
    """{lat, lon}; as strings when text (the trace replies carry strings)."""
    f = str if text else float
    return {"lat": f(p[0]), "lon": f(p[1])}


def stops(o, text=False):
    unload = o["unloading"][-1]
    return {"orderStatus": o["status"],
            "truckInfo": dict(place(o["truck"]["at"], text), type=o["truck"]["type"],
                              angle=str(o["truck"]["angle"]) if text else o["truck"]["angle"]),
            "loadingInfo": dict(place(o["loading"]["at"], text), address=o["loading"]["address"]),
            "unloadInfo": dict(place(unload["at"], text), address=unload["address"])}


def upload_location(o):
    r = stops(o)
    r["orderStatusStr"] = o["statusText"]
    r["historyPosition"] = [place(p) for seg in o.get("history", []) for p in seg]
    return r


def history_data(o):
    return {"loadInfo": stops(o, True),
            "traces": [[place(p, True) for p in seg] for seg in o.get("history", [])]}


def future_data(o):
    info = stops(o, True)
    info["loadUnloadPositionList"] = [dict(place(o["loading"]["at"], True), type=0)] + \
        [dict(place(u["at"], True), type=1) for u in o["unloading"]]
    r = {"loadInfo": info, "weatherInfo": [{"weatherMessage": w} for w in o.get("weather", [])]}
    if o.get("degraded"):
        r["degradation"] = {"flag": 1}
        return r
    way = [o["truck"]["at"]] + o.get("future", [])
    dist = sum(metres(a, b) for a, b in zip(way, way[1:]))
    r["degradation"] = {"flag": 0}
    r["traces"] = [place(p, True) for p in way]
    r["roadConditions"] = [{"startIndex": s, "endIndex": e, "type": t} for s, e, t in o.get("roads", [])]
    r["latestLocation"] = dict(place(o["truck"]["at"], True), bubbles={
        "showTip": o.get("tip"),
        "remainRouteDistance": str(round(dist)),
        "remainRouteTime": str(round(dist / (o.get("speedKmh", 40) / 3.6))),
        "remainLightNumberShow": 1 if "lights" in o else 0,
        "remainLightNumber": o.get("lights", 0),
        "roadTollShow": 1 if "toll" in o else 0,
        "roadToll": str(o.get("toll", 0))})
    return r


ROUTES = {"/ordermap/uploadLocation": upload_location,
          "/ordermap/requestHistoryData": history_data,
          "/ordermap/requestFutureData": future_data}


class Handler(BaseHTTPRequestHandler):
    def do_POST(self):
        answer = ROUTES.get(urlparse(self.path).path)
        try:
            body = json.loads(self.rfile.read(int(self.headers.get("Content-Length", 0))) or b"{}")
            order = ORDERS.get(str(body.get("orderId")))
        except (ValueError, AttributeError):
            return self.reply(400, {"message": "bad request"})
        if answer is None:
            return self.reply(404, {"message": "no such method"})
        if order is None:
            return self.reply(404, {"message": "unknown order"})
        self.reply(200, answer(order))

    def reply(self, code, obj):
        data = json.dumps(obj, ensure_ascii=False).encode("utf-8")
        self.send_response(code)
        self.send_header("Content-Type", "application/json; charset=utf-8")
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    def log_message(self, *args):
        pass


if __name__ == "__main__":
    url = urlparse(setting("ordermap.server.url"))
    ThreadingHTTPServer((url.hostname, url.port), Handler).serve_forever()
