# Stand-in for the route server of the old-driver screens (/columbus-app/...): answers computed from routes.json and each request.
import json, math, os, re, sys, time
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer

HERE = os.path.dirname(os.path.abspath(__file__))
DATA = json.load(open(os.path.join(HERE, 'routes.json'), encoding='utf-8'))
CFG, PLACES = DATA['config'], DATA['places']
ROUTES = {r['routeId']: r for r in DATA['routes']}
WARNINGS = []  # recorded data warnings, GET /columbus-app/segmentRoute/dataWarning


def km(a, b):
    """Great-circle distance in km between two (lon, lat) pairs."""
    la1, la2 = math.radians(a[1]), math.radians(b[1])
    h = math.sin((la2 - la1) / 2) ** 2 + math.cos(la1) * math.cos(la2) * math.sin(math.radians(b[0] - a[0]) / 2) ** 2
    return 6371.0 * 2 * math.asin(math.sqrt(h))


def pt(p):
    return (p['lon'], p['lat'])


def ll(p):
    return '%s,%s' % (p['lon'], p['lat'])


def seg_points(s):
    return [PLACES[s['from']]] + [PLACES[v] for v in s['via']] + [PLACES[s['to']]]


def seg_km(s):
    ps = seg_points(s)
    return sum(km(pt(a), pt(b)) for a, b in zip(ps, ps[1:]))


def seg_parts(s):
    total = seg_km(s)
    hw = total * s['highwayShare']
    return total, hw, total - hw


def hours(s):
    total, hw, rd = seg_parts(s)
    m = int(round((hw / CFG['highwaySpeed'] + rd / CFG['roadSpeed']) * 60))
    return '%d小时%d分钟' % (m // 60, m % 60) if m >= 60 else '%d分钟' % m


def route_km(r):
    return sum(seg_km(s) for s in r['segments'])


def near(p, q):
    return km(p, q) <= CFG['matchRadiusKm']


def routes_for(loc):
    """Routes whose start and end lie within matchRadiusKm of the order's start and end."""
    if not loc:
        return []
    a, b = (loc['startLon'], loc['startLat']), (loc['endLon'], loc['endLat'])
    return [r for r in DATA['routes'] if near(a, pt(PLACES[r['start']])) and near(b, pt(PLACES[r['end']]))]


def order_loc(order_id):
    return next((o['locationInfo'] for o in DATA['orders'] if o['orderId'] == order_id), None)


def truck(s):
    t = dict(CFG['truck'])
    t['strategy'] = s['strategy']
    return t


def dist_to_seg(p, a, b):
    """km from p to the straight piece a-b (flat projection, good enough at these scales)."""
    kx = math.cos(math.radians(p[1]))
    ax, ay, bx, by, px, py = a[0] * kx, a[1], b[0] * kx, b[1], p[0] * kx, p[1]
    dx, dy = bx - ax, by - ay
    t = 0 if dx == dy == 0 else max(0, min(1, ((px - ax) * dx + (py - ay) * dy) / (dx * dx + dy * dy)))
    return km(p, ((ax + t * dx) / kx, ay + t * dy))


def start_index(r, lon, lat):
    """The segment the driver is on: the nearest one (the first of equals); the first one without a position."""
    if not lon and not lat:
        return 0
    p = (lon, lat)
    dists = []
    for s in r['segments']:
        ps = [pt(x) for x in seg_points(s)]
        dists.append(min(dist_to_seg(p, a, b) for a, b in zip(ps, ps[1:])))
    return dists.index(min(dists))


def text(s, base):
    return s['routeTextDesc'].replace('{base}', base)


def position(p):
    return {'cityAndDistrictName': p['cityAndDistrictName'], 'detailAddress': p['detailAddress'], 'lon': p['lon'], 'lat': p['lat']}


def nav_info(s, origin=None):
    return {'positionInfo': {'origin': origin or ll(PLACES[s['from']]),
                             'wayPoints': json.dumps([ll(PLACES[v]) for v in s['via']]),
                             'destination': ll(PLACES[s['to']]),
                             'destinationDetail': PLACES[s['to']]['detailAddress']},
            'truckNavigationParameters': truck(s)}


class Err(Exception):
    pass


def route(rid):
    if rid not in ROUTES:
        raise Err('线路不存在')
    return ROUTES[rid]


def route_by_ends(q):
    order = order_loc(q.get('orderId'))
    for r in routes_for(order):
        if PLACES[r['start']]['id'] == q.get('routeStartId') and PLACES[r['end']]['id'] == q.get('routeEndId'):
            return r
    raise Err('线路不存在')


def segment(r, n):
    if n is None or not 0 <= n < len(r['segments']):
        raise Err('分段不存在')
    return r['segments'][n]


def match(q, base):
    return {'isMatch': bool(routes_for(q.get('locationInfo')))}


def route_info_list(q, base):
    loc = q.get('locationInfo') or order_loc(q.get('orderId'))
    if loc is None:
        raise Err('订单不存在')
    rs = routes_for(loc)
    cost = {r['routeId']: int(round(sum(seg_parts(s)[1] for s in r['segments']) * CFG['tollPerKm'])) for r in rs}
    items = [{'title': r['title'], 'highwayCost': cost[r['routeId']], 'saveCost': max(cost.values()) - cost[r['routeId']],
              'roadDistance': int(round(route_km(r))), 'totalDistance': int(round(route_km(r))), 'routeId': r['routeId']}
             for r in rs]
    conf = {k: CFG[k] for k in ('reNaviPercentageConfig', 'reNaviDistanceConfig', 'arriveDistanceConfig')}
    return {'routeInfoList': items, 'locationInfo': loc, 'config': conf}


def trajectory(q, base):
    return {'routeDetailList': [{'routeId': rid, 'navigationInfoList': [nav_info(s) for s in ROUTES[rid]['segments']]}
                                for rid in q.get('routeIdList', []) if rid in ROUTES]}


def list_v2(q, base):
    r = route(q.get('routeId'))
    st = start_index(r, q.get('driverLon') or 0, q.get('driverLat') or 0)
    items = []
    for i, s in enumerate(r['segments']):
        total, hw, rd = seg_parts(s)
        a, b = PLACES[s['from']], PLACES[s['to']]
        items.append({'segmentStartName': a['cityAndDistrictName'][:3], 'startAddress': a['detailAddress'],
                      'segmentEndName': b['cityAndDistrictName'][:3], 'endAddress': b['detailAddress'],
                      'distance': '%d公里' % round(total), 'duration': hours(s), 'isStart': i == st,
                      'strategyLabel': s['strategyLabel'], 'highwayDistance': '%d公里' % round(hw), 'highwayDistanceValue': round(hw, 1),
                      'roadDistance': '%d公里' % round(rd), 'roadDistanceValue': round(rd, 1), 'routeTextDesc': text(s, base)})
    a, b = PLACES[r['start']], PLACES[r['end']]
    return {'routeStartId': a['id'], 'routeStartName': a['cityAndDistrictName'][:3], 'routeEndId': b['id'],
            'routeEndName': b['cityAndDistrictName'][:3], 'firstSegmentVoiceMsg': None, 'otherSegmentVoiceMsg': None,
            'segmentRouteInfoList': items}


def detail_of(r, base):
    out = []
    for s in r['segments']:
        total = seg_km(s)
        a, b = PLACES[s['from']], PLACES[s['to']]
        out.append({'canSwitchMode': bool(s['routeTextDesc']), 'distance': '%d公里' % round(total), 'distanceValue': round(total, 1),
                    'duration': hours(s), 'navigationType': s['navigationType'], 'routeTextDesc': text(s, base),
                    'segmentStartName': a['cityAndDistrictName'][:3], 'segmentEndName': b['cityAndDistrictName'][:3],
                    'popWindowDistance': CFG['popWindowDistance'], 'startPositionInfo': position(a), 'endPositionInfo': position(b),
                    'waypointPositionInfoList': [position(PLACES[v]) for v in s['via']], 'truckNavigationParameters': truck(s)})
    return {'segmentRouteDetailList': out}


def detail_v2(q, base):
    return detail_of(route(q.get('routeId')), base)


def detail(q, base):
    return detail_of(route_by_ends(q), base)


def driver(q):
    return '%s,%s' % (q['driverLon'], q['driverLat']) if q.get('driverLon') is not None else None


def nav_params(q, base):
    r = route(q.get('routeId'))
    return nav_info(segment(r, q.get('segmentNum')), driver(q))


def plan_nav_params(q, base):
    return nav_info(segment(route_by_ends(q), q.get('segmentNum')), driver(q))


def data_warning(q, base):
    for k in ('routeId', 'segmentRouteStartName', 'segmentRouteEndName', 'actualDistance', 'theoreticalDistance'):
        if k not in q:
            raise Err('缺少参数' + k)
    rec = dict(q, time=time.strftime('%Y-%m-%dT%H:%M:%S'), deviation=round(abs(q['actualDistance'] - q['theoreticalDistance']), 3))
    WARNINGS.append(rec)
    return {}


POSTS = {'segmentRoute/match': match, 'segmentRoute/routeInfoList': route_info_list,
         'segmentRoute/routeTrajectoryInfo': trajectory, 'segmentRoute/listV2': list_v2,
         'segmentRoute/detailV2': detail_v2, 'segmentRoute/detail': detail,
         'segmentRoute/queryNavigationParams': nav_params, 'routePlan/queryNavigationParams': plan_nav_params,
         'segmentRoute/dataWarning': data_warning}


class Handler(BaseHTTPRequestHandler):
    def send(self, code, body, ctype='application/json; charset=utf-8'):
        if isinstance(body, (dict, list)):
            body = json.dumps(body, ensure_ascii=False).encode('utf-8')
        self.send_response(code)
        self.send_header('Content-Type', ctype)
        self.send_header('Content-Length', str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def do_POST(self):
        fn = POSTS.get(self.path.split('?')[0][len('/columbus-app/'):]) if self.path.startswith('/columbus-app/') else None
        if fn is None:
            return self.send(404, {'result': 0, 'errorMsg': 'not found'})
        try:
            q = json.loads(self.rfile.read(int(self.headers.get('Content-Length') or 0)) or b'{}')
        except ValueError:
            return self.send(400, {'result': 0, 'errorMsg': 'bad json'})
        try:
            self.send(200, {'result': 1, 'data': fn(q, 'http://' + (self.headers.get('Host') or 'localhost'))})
        except Err as e:
            self.send(200, {'result': 0, 'errorCode': '1', 'errorMsg': str(e)})

    def do_GET(self):
        if self.path == '/columbus-app/segmentRoute/dataWarning':
            return self.send(200, WARNINGS)
        m = re.match(r'^/columbus-app/img/([\w.-]+\.png)$', self.path)
        f = m and os.path.join(HERE, 'img', m.group(1))
        if f and os.path.isfile(f):
            return self.send(200, open(f, 'rb').read(), 'image/png')
        self.send(404, {'result': 0, 'errorMsg': 'not found'})


def port():
    for line in open(os.path.join(HERE, '..', 'servers.properties'), encoding='utf-8'):
        if line.startswith('route.server.url='):
            url = line.split('=', 1)[1].strip()
    return int(url.rsplit(':', 1)[1].split('/')[0])


if __name__ == '__main__':
    ThreadingHTTPServer(('127.0.0.1', int(sys.argv[1]) if len(sys.argv) > 1 else port()), Handler).serve_forever()
