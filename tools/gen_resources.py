#!/usr/bin/env python3
"""Writes the game's placeholder resources into src/main/resources: flat-colour PNGs, silent MIDI
files, the data packs (db.pak, sprite/effect/bullet.pak, ai.dat, shot.dat) and the level scenes
(sPackage.dat, global.dat), in the byte layouts Data, AiScript, ShotScript and Script read.
Not part of the game. Run from anywhere: python3 tools/gen_resources.py
"""
import os
import struct
import zlib

OUT = os.path.join(os.path.dirname(os.path.abspath(__file__)), '..', 'src', 'main', 'resources')


def be(fmt, *v):
    return struct.pack('>' + fmt, *v)


def utf(s):                      # s16 length + UTF-8 bytes
    b = s.encode('utf-8')
    return be('h', len(b)) + b


def lst(v):                      # comma-separated decimal list (never empty)
    return utf(','.join(str(x) for x in v))


def shorts(v):                   # s16 count + s16 values
    return be('h', len(v)) + be('%dh' % len(v), *v)


def pack(entries):               # Data.openPack: mark 'A', count, names, cumulative end offsets, data
    out = be('Hh', 0x41, len(entries))
    for name, _ in entries:
        out += bytes([len(name)]) + name.encode('utf-8')
    end = 0
    for _, data in entries:
        end += len(data)
        out += be('i', end)
    return out + b''.join(data for _, data in entries)


def png(w, h, rgb, hole=None):   # one flat colour, 8-bit RGB; with a hole (x, y, w, h): RGBA, hole transparent
    def chunk(tag, data):
        return be('I', len(data)) + tag + data + be('I', zlib.crc32(tag + data) & 0xffffffff)
    if hole is None:
        rows, kind = (b'\0' + bytes(rgb) * w) * h, 2
    else:
        hx, hy, hw, hh = hole
        full, cut = bytes(rgb) + b'\xff', b'\0' * 4
        rows = b''.join(b'\0' + (full * hx + cut * hw + full * (w - hx - hw) if hy <= y < hy + hh else full * w)
                        for y in range(h))
        kind = 6
    return (b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', be('IIBBBBB', w, h, 8, kind, 0, 0, 0))
            + chunk(b'IDAT', zlib.compress(rows, 9)) + chunk(b'IEND', b''))


def midi():                      # format 0, one track: tempo 120 bpm, 4 s of silence, end of track
    track = b'\x00\xff\x51\x03\x07\xa1\x20' + b'\x9e\x00\xff\x2f\x00'
    return b'MThd' + be('IHHH', 6, 0, 1, 480) + b'MTrk' + be('I', len(track)) + track


def anim(states, size, hold):    # getSpecialData with an 'm' section only: one step per state, whole image
    w, h = size                  # adjust values centre the image on (x,y) for anchor 2 (bottom-left)
    steps = b''.join(be('bb7b', st, 1, 0, 0, hold, w // 2, w // 2, -(h // 2), 0) for st in states)
    return be('bHb', 1, ord('m'), len(states)) + steps


# ---------------------------------------------------------------- images: group -> colour, {id: (w, h)}
COLOURS = {1: (200, 120, 40), 2: (60, 100, 160), 3: (80, 170, 80), 4: (150, 90, 170), 5: (230, 210, 60),
           6: (70, 90, 110), 8: (120, 100, 70), 9: (90, 140, 150), 10: (160, 90, 80), 11: (160, 150, 80),
           12: (110, 110, 110), 13: (100, 80, 140)}
SPRITE_SIZE = {0: (30, 30), 8: (28, 32), 9: (34, 28), 2: (24, 24), 3: (64, 48), 4: (12, 12), 16: (6, 10),
               6: (16, 16), 7: (16, 16), 10: (16, 16), 11: (16, 16)}     # the rest 20x20
BULLET_SIZE = {0: (4, 10), 1: (8, 8), 2: (120, 120)}                            # bullet.pak entries too
BULLET_HOLD = {2: 10}                    # frames per step; the bomb blast (maxTime 1) lives that long
BEAM_SIZE = {28: (58, 99), 72: (58, 99), 30: (112, 113), 71: (15, 30)}            # SuperBulletGuang tiles
SPRITES, EFFECTS = range(73), range(50)
IMAGES = {
    1: {i: (16, 16) for i in EFFECTS},
    2: {0: (240, 120), 1: (24, 24), 3: (113, 38), 4: (68, 23), 5: (240, 30), 6: (240, 320), 7: (100, 20),
        8: (140, 150), 9: (80, 150), 10: (32, 11), 12: (50, 34), 15: (159, 374), 16: (90, 136), 17: (90, 136),
        18: (24, 24), 19: (68, 23), 20: (60, 20), 21: (115, 54), 23: (60, 16), 24: (60, 16), 27: (40, 20),
        28: (80, 10), 29: (20, 12), 31: (40, 20), 32: (24, 24), 33: (240, 320)},
    3: {i: SPRITE_SIZE.get(i, (20, 20)) for i in SPRITES},
    4: {1: (12, 16), 2: (96, 7), 3: (137, 61), 4: (40, 20), 5: (76, 102), 6: (86, 113), 7: (92, 30), 9: (12, 12),
        10: (16, 16), 11: (30, 210), 14: (77, 41), 15: (28, 28), 16: (60, 28), 17: (172, 190), 18: (52, 28),
        21: (44, 20), 22: (44, 20), 23: (69, 90), 24: (76, 72), 25: (76, 90), 27: (99, 13), 31: (100, 12),
        32: (50, 26), 33: (51, 20), 34: (103, 96), 35: (150, 74), 38: (40, 40), 39: (106, 140), 40: (160, 52),
        41: (90, 140), 42: (170, 90), 43: (100, 30), 44: (40, 60), 45: (200, 90), 50: (60, 20), 59: (30, 20),
        60: (20, 20), 64: (68, 23), 82: (68, 23), 83: (68, 23), 93: (8, 10), 94: (24, 24), 96: (148, 30),
        97: (152, 51), 98: (8, 10), 99: (8, 10), 101: (180, 80), 102: (180, 80), 106: (163, 244), 107: (150, 30),
        108: (212, 264), 114: (176, 168), 115: (200, 180), 120: (68, 23), 121: (8, 10), 122: (111, 34),
        124: (68, 23), **{i: (45, 59) for i in range(51, 59)}, **{i: (180, 80) for i in (46, 47, 48, 123)}},
    5: {**BULLET_SIZE, **BEAM_SIZE},
    6: {0: (240, 240), 3: (240, 240), 7: (240, 240), 9: (240, 240), 14: (240, 177), 26: (40, 80), 13: (81, 95),
        **{i: (16, 16) for i in (1, 2, 4, 5, 8, 10, 11, 15, 16, 17, 18, 19, 20)}},
    8: {0: (240, 266), 13: (114, 34), 39: (200, 170), 40: (200, 170), 41: (63, 25), 42: (288, 120),
        43: (288, 120), 122: (120, 40)},
    9: {0: (15, 30), 1: (106, 8), 2: (160, 40), 3: (176, 50), 4: (176, 50), 5: (176, 50)},
    10: {73: (240, 320), 74: (40, 20), **{i: (30, 30) for i in (75, 76, 77, 78, 79, 80, 81, 103, 104, 105)}},
    11: {61: (240, 320), 62: (69, 72), 63: (360, 59), 68: (150, 60), 87: (113, 38)},
    12: {2: (640, 360), 3: (106, 53), 5: (47, 30), 6: (28, 47), 7: (39, 24), 8: (22, 39), 9: (160, 159),
         10: (54, 132), 11: (53, 55), 82: (68, 23), 83: (68, 23)},
    13: {2: (73, 29), 3: (150, 40), 4: (150, 40), 5: (150, 40)},
}
HOLES = {(12, 2): (200, 20, 240, 320)}   # the skin is drawn over the game picture (GCanvas.paint): window
TOP_IMAGES = {'sp.png': ((120, 60), (90, 90, 150)), 'cp.png': ((120, 60), (90, 150, 90)),
              '33.png': ((51, 20), COLOURS[4])}
MUSIC = (0, 1, 2)                # Sound.MUSIC_MENU and the level tracks (gameRank % 2) + 1

# ---------------------------------------------------------------- db.pak tables (in the order loadDB needs)
# 1_bullet, row == id: (img, w, h, shotEndId, shotEndDistance, mirror, isDis)
BULLETS = [(0, 6, 12, -1, 0, 0, 0),          # 0 player bullet
           (1, 8, 8, -1, 0, 0, 0),           # 1 enemy bullet
           (2, 240, 320, -1, 0, 0, 0)]       # 2 bomb blast (lives 10 frames, hits everything)
# 2_wuli: id: (hpMax, attack, define, speedX, speedY). Player hits cost attack-define = 10 = one HP cell.
PLANE_DATA = {0: (150, 20, 10, 6, 6),        # player
              1: (40, 10, 0, 2, 2),          # small enemy
              2: (1000, 10, 0, 2, 2)}        # boss (starts at 1000 HP)
# 4_machine, id == row: (x, y, angle, shot, waitTime, mode, ai)
PLAYER_GUN = [(0, -16, 0, lvl, 4, -1, [-1]) for lvl in range(6)]                 # 0..5 weapon levels
MACHINES = PLAYER_GUN + [(-22, 6, 0, 9, 6, 4, [-1]), (22, 6, 0, 9, 6, 4, [-1]),  # 6, 7 wingmen (sprite 4)
                         (0, 12, 0, 6, 60, -1, [-1]),                           # 8 enemy gun, aimed
                         (0, 12, 0, 7, 45, -1, [-1]),                           # 9 enemy gun, straight down
                         (0, 20, 0, 8, 40, -1, [3]),                            # 10 boss fan, sweeping (AI 3)
                         (0, 20, 0, 6, 50, -1, [-1])]                           # 11 boss gun, aimed
MACHINES += [PLAYER_GUN[0]] * (147 - len(MACHINES))                             # fillers up to 146
MACHINES += [(0, -16, 0, 10, 10, -1, [-1])]             # 147 super attack turret of ships 2 and 3: homing
# 5_fire: id: (sprite, state, x, y)  exhaust flames
FIRES = {0: (16, 0, 0, 18), 1: (16, 0, 0, -14)}
# 6_role / 92_role2 / 93_role3, ids 0..2 each: (sprite, w, h, mapX, mapY, mapW, mapH, planeData,
#                                                planeMachine (4, 5 = wingmen), fire, planeMachineFire)
ROLE_TABLES = [('6_role', 0), ('92_role2', 8), ('93_role3', 9)]     # (table, sprite of that ship)


def role_row(sprite):
    return (sprite, 20, 20, 15, 15, 30, 30, 0, [-1, -1, -1, -1, 6, 7], [0], [0, 1, 2, 3, 4, 5])
# 7_enemy: id: (sprite, w, h, planeData, machines, ai, fire, ai2, bombXY, score)
ENEMIES = {0: (2, 24, 24, 1, [8], [0], [1], [-1], [0, 0], 100),          # diver
           1: (2, 24, 24, 1, [9], [1], [1], [-1], [0, 0], 100),          # swooper
           2: (3, 60, 44, 2, [10, 11], [2], [1], [-1], [0, 0], 5000)}    # boss
# 8_bomb: id: (bulletIds, x, y, times); spawns len-1 blasts, the first at frame 2
BOMBS = {3: ([2, 2, 2, 2], [120] * 4, [160] * 4, [2, 8, 14, 20])}
# 9_queue: id: [(enemy, type, x, y, waitTime, deadId)]  (type 4 = boss; deadId = item dropped, -1 none)
QUEUES = {0: [(0, 1, 0, 0, 0, -1), (0, 1, 0, 0, 20, -1), (0, 1, 0, 0, 40, 0)],          # column of divers
          1: [(1, 1, x, 0, 0, 1 if x == 0 else -1) for x in (-80, -40, 0, 40, 80)],     # line of swoopers
          2: [(0, 1, x, 0, w, 2 if w and x > 0 else -1) for w in (0, 30) for x in (-60, 60)],  # two columns
          3: [(2, 4, 0, 0, 0, -1)],                                                     # boss
          160: [(0, 1, x, -abs(x) // 2, 0, -1) for x in range(-80, 81, 20)],           # plane demo, part 2
          162: [(1, 1, x, 0, 0, -1) for x in (-40, 0, 40)],                             # plane demo, part 3
          165: [(0, 1, 0, 0, 0, -1)]}                                                   # plane demo, part 1
# 91_item: id: (sprite, endEffect, type 0 gun/1 bomb/2 HP/3 score, w, h, speedX, speedY)
ITEMS = {0: (6, 17, 0, 16, 16, 0, 2), 1: (7, 17, 1, 16, 16, 0, 2), 2: (10, 17, 2, 16, 16, 0, 2),
         3: (11, 17, 3, 16, 16, 0, 2), 4: (6, 17, 0, 16, 16, 0, 2)}

# ---------------------------------------------------------------- ai.dat (GameAI opcodes), id == index
MOVE, WAIT, FIRE, GOTO = 1, 3, 4, 6            # plane ops: MOVE dx,dy,frames; WAIT n; FIRE on,mount|-1; GOTO row
SETANGLE = 2                                    # machine op SETANGLE a (WAIT and GOTO as above)
AIS = [[(FIRE, 1, -1), (MOVE, 0, 400, 200)],                                        # 0 diver
       [(FIRE, 1, -1), (MOVE, 0, 110, 55), (WAIT, 60), (MOVE, 0, 300, 100)],         # 1 swooper
       [(MOVE, 0, 100, 50), (FIRE, 1, -1), (MOVE, -70, 0, 35), (MOVE, 140, 0, 70),   # 2 boss: enter, then
        (MOVE, -70, 0, 35), (GOTO, 2)],                                              #   sweep for ever
       [r for a in (-30, 0, 30, 0) for r in ((SETANGLE, a), (WAIT, 12))] + [(GOTO, 0)]]  # 3 machine: fan sweep

# ---------------------------------------------------------------- shot.dat, id == index
# row: op, bullet, x, y, angle (0 up, 180 down, 361 aimed), speed (1/10 px per frame), delay, maxTime,
#      addSpeed, addSpeedMax, isRoleX
def b(bullet, x, a, v, y=0):
    return (0, bullet, x, y, a, v, 0, 0, 0, 0, 0)
P = 120                          # player bullet speed (12 px per frame)
SHOTS = [[b(0, 0, 0, P)],                                                            # 0..5 player levels
         [b(0, -5, 0, P), b(0, 5, 0, P)],
         [b(0, 0, 0, P), b(0, -6, 350, P), b(0, 6, 10, P)],
         [b(0, -4, 0, P), b(0, 4, 0, P), b(0, -8, 345, P), b(0, 8, 15, P)],
         [b(0, 0, 0, P), b(0, -6, 0, P), b(0, 6, 0, P), b(0, -10, 340, P), b(0, 10, 20, P)],
         [b(0, 0, 0, P), b(0, -6, 0, P), b(0, 6, 0, P), b(0, -10, 345, P), b(0, 10, 15, P),
          b(0, -12, 330, P), b(0, 12, 30, P)],
         [b(1, 0, 361, 30)],                                                         # 6 enemy, aimed
         [b(1, 0, 180, 30)],                                                         # 7 enemy, straight down
         [b(1, 0, a, 30) for a in (150, 165, 180, 195, 210)],                        # 8 boss fan
         [b(0, 0, 0, P, -8)],                                                        # 9 wingman
         [(0, 0, x, 0, 500, 0, 0, 0, 10, 8, 0) for x in (-10, 10)]]                  # 10 homing pair (500):
#   speed 0 = no wait after the scatter, addSpeed 10 / addSpeedMax 8 = speeds up to 8 px per frame

# ---------------------------------------------------------------- scenes: one per rank 0..9
F_INITTEAM, F_MAPINDEX, F_SETROLE, F_SETRANK, F_BOSSDEAD, F_SETPINGJIA = 0x30, 0x31, 0x32, 0x34, 0x36, 0x37
F_IMGIN = 0x40                            # tutorial card: (what, group-4 picture); the player answers with its key
WAVES = [(0, 0), (1, 100), (2, 200)]      # (queue, map index it waits for)
# rank 0 teaches the keys: gift '1', bomb '0', wingman '#', super '*' (GCanvas.imgInCtrl); pictures 46/47/48/123
TUTORIAL = [(130, 1, 47), (160, 3, 123), (230, 0, 46), (260, 2, 48)]    # (map index, what, picture)
BOSS_AT, BOSS_QUEUE = 300, 3
MAPS = 5                                  # Rank.imageID indexes Data.mapAllData[0..4]


def REF(i):                               # Variable param: reference into the scene's own table
    return 0x4000 | i


def event(prop, orders):
    return shorts(prop) + be('h', len(orders)) + b''.join(shorts(o) for o in orders)


def scene(rank):
    steps = [(at, (F_INITTEAM, queue, REF(0))) for queue, at in WAVES]   # at array[0] = (120, -20)
    steps += [(at, (F_IMGIN, what, pic)) for at, what, pic in (TUTORIAL if rank == 0 else [])]
    orders, last = [], 0
    for at, order in sorted(steps):
        if at > last:
            orders.append((F_MAPINDEX, at))
            last = at
        orders.append(order)
    orders += [(F_MAPINDEX, BOSS_AT), (F_INITTEAM, BOSS_QUEUE, REF(1)), (F_BOSSDEAD,), (F_SETPINGJIA,),
               (F_SETRANK, rank + 1)]
    return (b'\0'                                             # no resources
            + shorts([rank, rank % MAPS, 0, 0])               # rank id, map background, no weather, map size
            + be('h', 0)                                      # no enemy-team rows
            + be('h', 2)
            + event([0, -1, 0, 0], [(F_SETROLE, 120, 280)])   # init event: place the player
            + event([1, -1, REF(0), 0], orders)               # run-list event, starts at once
            + be('h', 1) + utf('c expression,1')              # exp
            + be('h', 0)                                      # bInt
            + be('h', 2) + shorts([120, -20]) + shorts([120, -30]))   # arrays: spawn points


# ---------------------------------------------------------------- writers
def db():
    t = {'1_bullet': be('h', len(BULLETS)) + b''.join(be('hbhhhhbb', i, *r) for i, r in enumerate(BULLETS)),
         '2_wuli': be('h', len(PLANE_DATA)) + b''.join(be('bihhbb', i, *r) for i, r in PLANE_DATA.items()),
         '4_machine': be('h', len(MACHINES)) + b''.join(
             be('hhhbbhhbb', i, x, y, 0, 0, a, s, w, m) + lst(ai) for i, (x, y, a, s, w, m, ai) in enumerate(MACHINES)),
         '5_fire': be('h', len(FIRES)) + b''.join(be('bbhhh', i, *r) for i, r in FIRES.items()),
         '7_enemy': be('h', len(ENEMIES)) + b''.join(
             be('hbiii', i, *r[:4]) + b''.join(lst(v) for v in r[4:9]) + be('h', r[9]) for i, r in ENEMIES.items()),
         '8_bomb': be('h', len(BOMBS)) + b''.join(be('b', i) + b''.join(lst(v) for v in r) for i, r in BOMBS.items()),
         '9_queue': be('h', len(QUEUES)) + b''.join(
             be('h', i) + b''.join(lst([p[k] for p in q]) for k in range(6))
             for i, q in QUEUES.items()),
         '91_item': be('h', len(ITEMS)) + b''.join(be('bbbbiibb', i, *r) for i, r in ITEMS.items())}
    for name, sprite in ROLE_TABLES:
        r = role_row(sprite)
        t[name] = be('h', 3) + b''.join(be('hbiihhhhb', i, *r[:8]) + b''.join(lst(v) for v in r[8:])
                                        for i in range(3))
    order = ['1_bullet', '2_wuli', '4_machine', '5_fire', '6_role', '7_enemy', '8_bomb', '9_queue', '91_item',
             '92_role2', '93_role3']
    return pack([(n, t[n]) for n in order])


def script_file(scripts):         # ai.dat / shot.dat: scripts, then empty exp, bInt and array tables
    return (be('h', len(scripts)) + b''.join(be('h', 0) + be('h', len(s)) + b''.join(shorts(r) for r in s)
                                             for s in scripts) + be('hhh', 0, 0, 0))


def files():
    yield 'data/db.pak', db()
    yield 'data/sprite.pak', pack([(str(i), anim([0, 1, 2], IMAGES[3][i], 2)) for i in SPRITES])
    yield 'data/effect.pak', pack([(str(i), anim([0], IMAGES[1][i], 3)) for i in EFFECTS])
    yield 'data/bullet.pak', pack([(str(i), anim([0], s, BULLET_HOLD.get(i, 1))) for i, s in BULLET_SIZE.items()])
    yield 'data/ai.dat', script_file(AIS)
    yield 'data/shot.dat', script_file(SHOTS)
    yield 'scene/sPackage.dat', pack([(str(r), scene(r)) for r in range(10)])
    yield 'scene/global.dat', be('bbb', 0, 0, 0) + be('hhh', 0, 0, 0)   # no sections, empty tables
    for g, ids in IMAGES.items():
        for i, (w, h) in ids.items():
            yield 'img/%d/%d.png' % (g, i), png(w, h, COLOURS[g], HOLES.get((g, i)))
    for name, ((w, h), rgb) in TOP_IMAGES.items():
        yield name, png(w, h, rgb)
    for i in MUSIC:
        yield 'music/%d.mid' % i, midi()


if __name__ == '__main__':
    count = 0
    for path, data in files():
        full = os.path.join(OUT, path)
        os.makedirs(os.path.dirname(full), exist_ok=True)
        with open(full, 'wb') as f:
            f.write(data)
        count += 1
        if not path.startswith('img/'):
            print('%6d  %s' % (len(data), path))
    print('%d files written to %s' % (count, os.path.normpath(OUT)))
