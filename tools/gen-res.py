#!/usr/bin/env python3
"""gen_res.py - generate a plain, working placeholder Android resource set from source references.

The project's sources reference resources as R.<type>.<name> but the repository holds no res/.
This tool scans the Java/Kotlin sources (and the checked-in view/data-binding classes) and writes
a resource directory that aapt v1 (Debian's aapt, API 29 framework-res.apk plus the AAR res that
tools/AarTool.java rewrites) accepts:

  layout/   one per layout that a binding class describes (root type, bound ids and their view
            types, <include> for nested bindings, data-binding tags), and one per other R.layout
            reference (views the same source looks up with findViewById, else an empty FrameLayout)
  values/   ids, strings (+ format args), colors, dimens, styles, arrays, integers, bools,
            plurals, attrs / declare-styleable
  drawable/ mipmap/  small solid-colour 24x24 PNGs
  anim/ animator/ raw/ font/ menu/ xml/  minimal valid files

Dev-time tool; the build does not run it. src/main/res was first written by it and has been
edited by hand since: never point --out at src/main/res again. Write into a scratch directory
and copy over only the files a new reference needs.

Usage:
  python3 tools/gen-res.py [--root .] [--out <root>/src/main/res] [--src DIR]...
                     [--no-libs] [--m2 ~/.m2/repository] [--report FILE] [--quiet]

The tool owns the output directory: it is deleted and written afresh on every run. Output is
deterministic for the same sources and the same library set (library symbols are read from the
AARs that android-libs/pom.xml and android-test-libs/pom.xml lock, found in the local Maven
repository; names that a library already defines are not generated again).
"""

import argparse
import collections
import hashlib
import os
import re
import shutil
import struct
import sys
import zipfile
import zlib
from xml.sax.saxutils import escape as xml_escape

APP_PACKAGE = 'com.telsavio'
ANDROID_NS = 'http://schemas.android.com/apk/res/android'
APP_NS = 'http://schemas.android.com/apk/res-auto'

RES_TYPES = ('id', 'string', 'color', 'dimen', 'drawable', 'layout', 'font', 'anim', 'animator',
             'style', 'styleable', 'plurals', 'array', 'menu', 'attr', 'mipmap', 'raw', 'integer',
             'xml', 'bool', 'fraction', 'transition', 'interpolator', 'navigation')
FILE_TYPES = ('drawable', 'layout', 'font', 'anim', 'animator', 'menu', 'mipmap', 'raw', 'xml',
              'transition', 'interpolator', 'navigation')

VALID_FILE_NAME = re.compile(r'^[a-z_][a-z0-9_]*$')
VALID_VALUE_NAME = re.compile(r'^[A-Za-z_][A-Za-z0-9_]*$')

# --------------------------------------------------------------------------------------------
# Known view classes
# --------------------------------------------------------------------------------------------

# kind: container (takes any XML children), single (exactly one child: ScrollView & co),
#       nochild (a ViewGroup that must not get XML children), leaf (not a ViewGroup),
#       abstract:<replacement fq>
_FRAMEWORK = {
    'android.view': {
        'View': 'leaf', 'ViewStub': 'leaf', 'SurfaceView': 'leaf', 'TextureView': 'leaf',
        'ViewGroup': 'abstract:android.widget.FrameLayout',
    },
    'android.webkit': {'WebView': 'nochild'},
    'android.widget': {
        'TextView': 'leaf', 'EditText': 'leaf', 'Button': 'leaf', 'ImageView': 'leaf',
        'ImageButton': 'leaf', 'CheckBox': 'leaf', 'RadioButton': 'leaf', 'Switch': 'leaf',
        'ToggleButton': 'leaf', 'ProgressBar': 'leaf', 'SeekBar': 'leaf', 'RatingBar': 'leaf',
        'AutoCompleteTextView': 'leaf', 'MultiAutoCompleteTextView': 'leaf',
        'CheckedTextView': 'leaf', 'Chronometer': 'leaf', 'TextClock': 'leaf', 'Space': 'leaf',
        'QuickContactBadge': 'leaf', 'AnalogClock': 'leaf', 'DigitalClock': 'leaf',
        'VideoView': 'leaf',
        'LinearLayout': 'container', 'RelativeLayout': 'container', 'FrameLayout': 'container',
        'TableLayout': 'container', 'TableRow': 'container', 'GridLayout': 'container',
        'RadioGroup': 'container', 'ViewFlipper': 'container', 'ViewAnimator': 'container',
        'AbsoluteLayout': 'container', 'Toolbar': 'container', 'ViewSwitcher': 'nochild',
        'TextSwitcher': 'nochild', 'ImageSwitcher': 'nochild',
        'ScrollView': 'single', 'HorizontalScrollView': 'single',
        'ListView': 'nochild', 'GridView': 'nochild', 'Spinner': 'nochild',
        'ExpandableListView': 'nochild', 'Gallery': 'nochild', 'StackView': 'nochild',
        'AdapterViewFlipper': 'nochild', 'SearchView': 'nochild', 'DatePicker': 'nochild',
        'TimePicker': 'nochild', 'NumberPicker': 'nochild', 'CalendarView': 'nochild',
        'TabHost': 'nochild', 'TabWidget': 'nochild', 'ActionMenuView': 'nochild',
        'MediaController': 'nochild', 'ZoomControls': 'nochild',
        'CompoundButton': 'abstract:android.widget.CheckBox',
        'AbsListView': 'abstract:android.widget.ListView',
        'AdapterView': 'abstract:android.widget.ListView',
        'AbsSpinner': 'abstract:android.widget.Spinner',
        'AbsSeekBar': 'abstract:android.widget.SeekBar',
    },
}
_LIBRARY = {
    'androidx.constraintlayout.widget.ConstraintLayout': 'container',
    'androidx.constraintlayout.motion.widget.MotionLayout': 'container',
    'androidx.constraintlayout.widget.Guideline': 'leaf',
    'androidx.constraintlayout.widget.Group': 'leaf',
    'androidx.constraintlayout.widget.Barrier': 'leaf',
    'androidx.coordinatorlayout.widget.CoordinatorLayout': 'container',
    'androidx.drawerlayout.widget.DrawerLayout': 'container',
    'androidx.slidingpanelayout.widget.SlidingPaneLayout': 'container',
    'androidx.cardview.widget.CardView': 'container',
    'androidx.core.widget.NestedScrollView': 'single',
    'androidx.swiperefreshlayout.widget.SwipeRefreshLayout': 'single',
    'androidx.recyclerview.widget.RecyclerView': 'nochild',
    'androidx.viewpager.widget.ViewPager': 'nochild',
    'androidx.viewpager2.widget.ViewPager2': 'nochild',
    'androidx.fragment.app.FragmentContainerView': 'nochild',
    'androidx.compose.ui.platform.ComposeView': 'nochild',
    'androidx.appcompat.widget.Toolbar': 'container',
    'androidx.appcompat.widget.LinearLayoutCompat': 'container',
    'androidx.appcompat.widget.SearchView': 'nochild',
    'androidx.appcompat.widget.AppCompatSpinner': 'nochild',
    'androidx.appcompat.widget.AppCompatTextView': 'leaf',
    'androidx.appcompat.widget.AppCompatEditText': 'leaf',
    'androidx.appcompat.widget.AppCompatButton': 'leaf',
    'androidx.appcompat.widget.AppCompatImageView': 'leaf',
    'androidx.appcompat.widget.AppCompatImageButton': 'leaf',
    'androidx.appcompat.widget.AppCompatCheckBox': 'leaf',
    'androidx.appcompat.widget.AppCompatRadioButton': 'leaf',
    'androidx.appcompat.widget.AppCompatRatingBar': 'leaf',
    'androidx.appcompat.widget.AppCompatSeekBar': 'leaf',
    'androidx.appcompat.widget.AppCompatAutoCompleteTextView': 'leaf',
    'androidx.appcompat.widget.SwitchCompat': 'leaf',
    'com.google.android.material.appbar.AppBarLayout': 'container',
    'com.google.android.material.appbar.CollapsingToolbarLayout': 'container',
    'com.google.android.material.appbar.MaterialToolbar': 'container',
    'com.google.android.material.bottomappbar.BottomAppBar': 'container',
    'com.google.android.material.card.MaterialCardView': 'container',
    'com.google.android.material.chip.ChipGroup': 'container',
    'com.google.android.material.chip.Chip': 'leaf',
    'com.google.android.material.button.MaterialButton': 'leaf',
    'com.google.android.material.button.MaterialButtonToggleGroup': 'nochild',
    'com.google.android.material.tabs.TabLayout': 'nochild',
    'com.google.android.material.navigation.NavigationView': 'nochild',
    'com.google.android.material.bottomnavigation.BottomNavigationView': 'nochild',
    'com.google.android.material.textfield.TextInputLayout': 'nochild',
    'com.google.android.material.textfield.TextInputEditText': 'leaf',
    'com.google.android.material.imageview.ShapeableImageView': 'leaf',
    'com.google.android.material.floatingactionbutton.FloatingActionButton': 'leaf',
    'com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton': 'leaf',
    'com.google.android.material.slider.Slider': 'leaf',
    'com.google.android.material.slider.RangeSlider': 'leaf',
    'com.google.android.material.progressindicator.CircularProgressIndicator': 'leaf',
    'com.google.android.material.progressindicator.LinearProgressIndicator': 'leaf',
    'com.google.android.material.switchmaterial.SwitchMaterial': 'leaf',
    'com.google.android.material.checkbox.MaterialCheckBox': 'leaf',
    'com.google.android.material.radiobutton.MaterialRadioButton': 'leaf',
    'com.google.android.material.textview.MaterialTextView': 'leaf',
    'com.google.android.material.divider.MaterialDivider': 'leaf',
    'com.facebook.shimmer.ShimmerFrameLayout': 'container',
    'com.airbnb.lottie.LottieAnimationView': 'leaf',
    'com.google.android.gms.maps.MapView': 'nochild',
    'androidx.media3.ui.PlayerView': 'nochild',
    'com.journeyapps.barcodescanner.DecoratedBarcodeView': 'nochild',
    'com.journeyapps.barcodescanner.BarcodeView': 'nochild',
    'com.canhub.cropper.CropImageView': 'nochild',
}
# simple name -> fq for framework classes usable without a qualified tag
FRAMEWORK_SIMPLE = {}
KNOWN_KIND = {}
for _pkg, _m in _FRAMEWORK.items():
    for _n, _k in _m.items():
        FRAMEWORK_SIMPLE.setdefault(_n, _pkg + '.' + _n)
        KNOWN_KIND[_pkg + '.' + _n] = _k
KNOWN_KIND.update(_LIBRARY)
LIBRARY_SIMPLE = {}
for _fq in _LIBRARY:
    LIBRARY_SIMPLE.setdefault(_fq.rsplit('.', 1)[1], _fq)

# views that look better filling their parent
FILL_TYPES_SIMPLE = {'RecyclerView', 'ListView', 'GridView', 'ViewPager', 'ViewPager2', 'WebView',
                     'FragmentContainerView', 'ComposeView', 'MapView', 'ExpandableListView'}


# --------------------------------------------------------------------------------------------
# Small helpers
# --------------------------------------------------------------------------------------------

def log(*a):
    print(*a, file=sys.stderr)


def snake_case(name):
    s = re.sub(r'([a-z0-9])([A-Z])', r'\1_\2', name)
    s = re.sub(r'([A-Z]+)([A-Z][a-z])', r'\1_\2', s)
    return s.lower()


def norm_ident(s):
    return s.replace('_', '').lower()


def words_of(name):
    """Split a resource name into lower-case words (underscores, camelCase, digits)."""
    s = re.sub(r'([a-z])([A-Z])', r'\1 \2', name)
    s = re.sub(r'([A-Z]+)([A-Z][a-z])', r'\1 \2', s)
    s = re.sub(r'[_.\s]+', ' ', s)
    return [w.lower() for w in s.split() if w]


def humanize(name):
    ws = words_of(name)
    if not ws:
        return 'Text'
    text = ' '.join(ws)
    return text[0].upper() + text[1:]


def stable_hash(s):
    return int(hashlib.md5(s.encode('utf-8')).hexdigest()[:8], 16)


def find_matching(text, open_pos, open_ch='(', close_ch=')'):
    """Position of the bracket closing the one at open_pos (text must be comment/string-free)."""
    depth = 0
    for i in range(open_pos, len(text)):
        c = text[i]
        if c == open_ch:
            depth += 1
        elif c == close_ch:
            depth -= 1
            if depth == 0:
                return i
    return -1


def split_top_args(s):
    """Split an argument list (without the outer parentheses) at top-level commas."""
    args, depth, cur = [], 0, []
    for c in s:
        if c in '([{<' and c != '<':
            depth += 1
        elif c in ')]}':
            depth -= 1
        if c == ',' and depth == 0:
            args.append(''.join(cur))
            cur = []
        else:
            cur.append(c)
    if ''.join(cur).strip():
        args.append(''.join(cur))
    return [a.strip() for a in args]


def strip_code(text, kotlin):
    """Blank comments and string/char literal contents (keeping Kotlin ${...} templates and
    newlines), so that regexes and bracket matching see code only. Offsets are preserved."""
    out = list(text)
    n = len(text)

    def blank(a, b):
        for k in range(a, min(b, n)):
            if out[k] != '\n':
                out[k] = ' '

    def skip_string(i, triple):
        """i is just after the opening quote(s); returns index after the closing quote(s)."""
        j = i
        start_blank = i
        while j < n:
            if triple:
                if text.startswith('"""', j):
                    # a raw string may end with more than three quotes
                    k = j + 3
                    while k < n and text[k] == '"':
                        k += 1
                    blank(start_blank, k - 3)
                    return k
            else:
                c = text[j]
                if c == '\\':
                    j += 2
                    continue
                if c == '"' or c == '\n':
                    blank(start_blank, j)
                    return j + 1
            if kotlin and text.startswith('${', j):
                blank(start_blank, j)
                # keep the template expression, but strip strings nested in it
                depth = 0
                k = j + 1
                while k < n:
                    c = text[k]
                    if c == '{':
                        depth += 1
                    elif c == '}':
                        depth -= 1
                        if depth == 0:
                            break
                    elif c == '"':
                        k = skip_string(k + 1, False) - 1
                    k += 1
                j = k + 1
                start_blank = j
                continue
            j += 1
        blank(start_blank, n)
        return n

    i = 0
    while i < n:
        c = text[i]
        if c == '/' and i + 1 < n and text[i + 1] == '/':
            j = text.find('\n', i)
            j = n if j < 0 else j
            blank(i, j)
            i = j
        elif c == '/' and i + 1 < n and text[i + 1] == '*':
            depth, j = 1, i + 2
            while j < n and depth > 0:
                if kotlin and text.startswith('/*', j):
                    depth += 1
                    j += 2
                elif text.startswith('*/', j):
                    depth -= 1
                    j += 2
                else:
                    j += 1
            blank(i, j)
            i = j
        elif c == '"':
            if text.startswith('"""', i):
                i = skip_string(i + 3, True)
            else:
                i = skip_string(i + 1, False)
        elif c == "'":
            j = i + 1
            while j < n and text[j] != "'" and text[j] != '\n' and j - i < 12:
                j += 2 if text[j] == '\\' else 1
            if j < n and text[j] == "'":
                blank(i + 1, j)
                i = j + 1
            else:
                i += 1
        else:
            i += 1
    return ''.join(out)


# --------------------------------------------------------------------------------------------
# Source model
# --------------------------------------------------------------------------------------------

class Source:
    def __init__(self, path, rel, text):
        self.path = path
        self.rel = rel
        self.text = text
        self.kotlin = path.endswith('.kt')
        self.code = strip_code(text, self.kotlin)
        m = re.search(r'^\s*package\s+([\w.]+)', self.code, re.M)
        self.pkg = m.group(1) if m else ''
        self.imports = {}        # simple name (or alias) -> fq
        self.wildcards = []      # package prefixes
        self.r_imports = []      # packages whose R is imported (no alias)
        self.r_aliases = {}      # alias -> package
        for m in re.finditer(r'^\s*import\s+(?:static\s+)?([\w.]+)(\.\*)?(?:\s+as\s+(\w+))?\s*;?\s*$',
                             self.code, re.M):
            fq, star, alias = m.group(1), m.group(2), m.group(3)
            if star:
                self.wildcards.append(fq)
                continue
            simple = fq.rsplit('.', 1)[-1]
            if simple == 'R' and '.' in fq:
                if alias:
                    self.r_aliases[alias] = fq[:-2]
                else:
                    self.r_imports.append(fq[:-2])
                continue
            self.imports[alias or simple] = fq
        self._line_starts = None

    def line_of(self, pos):
        if self._line_starts is None:
            self._line_starts = [0] + [m.end() for m in re.finditer('\n', self.text)]
        import bisect
        return bisect.bisect_right(self._line_starts, pos)


class Project:
    def __init__(self, src_dirs, quiet=False):
        self.sources = []
        self.quiet = quiet
        for d in src_dirs:
            if not os.path.isdir(d):
                continue
            for dp, dn, fn in os.walk(d):
                dn.sort()
                for f in sorted(fn):
                    if not f.endswith(('.java', '.kt')):
                        continue
                    p = os.path.join(dp, f)
                    with open(p, encoding='utf-8', errors='replace') as fh:
                        t = fh.read()
                    self.sources.append(Source(p, os.path.relpath(p, d), t))
        # class index: simple name -> set of fq names (nested classes as Outer$Inner)
        self.classes = collections.defaultdict(set)
        self.class_info = {}     # fq -> (source, superclass simple/qualified text, abstract)
        self.checked_in_r = {}   # package -> source (a hand-written R class)
        for s in self.sources:
            self._index_classes(s)

    def _index_classes(self, s):
        code = s.code
        stack = []   # (name, depth)
        depth = 0
        decl_re = re.compile(
            r'\b(?:(abstract|open|sealed|data|enum|inner|private|public|protected|internal|final|static)\s+)*'
            r'(class|interface|object)\s+([A-Za-z_$][\w$]*)')
        pending = None
        events = []
        for m in decl_re.finditer(code):
            events.append((m.start(), 'decl', m))
        for m in re.finditer(r'[{}]', code):
            events.append((m.start(), m.group(0), None))
        events.sort(key=lambda e: e[0])
        for pos, kind, m in events:
            if kind == 'decl':
                name = m.group(3)
                outer = [x[0] for x in stack]
                fq_simple = '$'.join(outer + [name])
                fq = (s.pkg + '.' if s.pkg else '') + fq_simple
                header = code[m.end():m.end() + 600]
                sup = self._superclass(header, s.kotlin)
                is_abstract = bool(re.search(r'\babstract\b', code[max(0, m.start() - 60):m.start() + len(m.group(0))]))
                self.classes[name].add(fq)
                self.class_info[fq] = (s, sup, is_abstract or m.group(2) == 'interface')
                if name == 'R' and not outer:
                    self.checked_in_r[s.pkg] = s
                pending = (name, depth)
            elif kind == '{':
                if pending is not None:
                    stack.append((pending[0], depth))
                    pending = None
                depth += 1
            else:
                pending = None
                depth -= 1
                while stack and stack[-1][1] >= depth:
                    stack.pop()

    @staticmethod
    def _superclass(header, kotlin):
        """First supertype named in a class header (text right after the class name)."""
        if not kotlin:
            m = re.match(r'\s*(?:<[^{]*?>)?\s*extends\s+([\w.]+)', header)
            return m.group(1) if m else None
        i = 0
        h = header
        m = re.match(r'\s*<[^{(]*?>', h)
        if m:
            i = m.end()
        m = re.match(r'\s*(?:(?:@\w+(?:\([^)]*\))?|private|protected|internal|public)\s+)*constructor\s*', h[i:])
        if m:
            i += m.end()
        m = re.match(r'\s*\(', h[i:])
        if m:
            j = find_matching(h, i + m.end() - 1)
            if j < 0:
                return None
            i = j + 1
        m = re.match(r'\s*:\s*([\w.]+)\s*(\()?', h[i:])
        if m:
            return m.group(1)
        return None

    # ---- type resolution --------------------------------------------------------------------
    def resolve_type(self, name, src):
        """Resolve a (possibly qualified) type name used in src to a fully-qualified class name.
        Returns None if unknown."""
        if not name:
            return None
        name = name.strip().rstrip('?').strip()
        name = re.sub(r'<.*>$', '', name)
        if not re.match(r'^[A-Za-z_][\w.]*$', name):
            return None
        parts = name.split('.')
        first = parts[0]
        # already fully qualified?
        if len(parts) > 1 and first[:1].islower():
            # e.g. androidx.recyclerview.widget.RecyclerView or pkg.Outer.Inner
            for k in range(len(parts), 0, -1):
                cand = '.'.join(parts[:k])
                if cand in self.class_info or cand in KNOWN_KIND:
                    rest = parts[k:]
                    return cand + ''.join('$' + r for r in rest)
            # find the first capitalised segment = top-level class
            for k, p in enumerate(parts):
                if p[:1].isupper():
                    return '.'.join(parts[:k + 1]) + ''.join('$' + r for r in parts[k + 1:])
            return name
        rest = parts[1:]
        base = None
        if first in src.imports:
            base = src.imports[first]
        else:
            # same-package class (top level or nested in the file's classes)
            same = (src.pkg + '.' + first) if src.pkg else first
            if same in self.class_info:
                base = same
            else:
                # nested class of a class in this file
                for fq, info in self.class_info.items():
                    if info[0] is src and fq.endswith('$' + first):
                        base = fq
                        break
            if base is None:
                for w in src.wildcards:
                    cand = w + '.' + first
                    if cand in self.class_info or cand in KNOWN_KIND:
                        base = cand
                        break
            if base is None and first in FRAMEWORK_SIMPLE:
                base = FRAMEWORK_SIMPLE[first]
            if base is None and first in LIBRARY_SIMPLE and src.wildcards:
                base = LIBRARY_SIMPLE[first]
            if base is None:
                cands = self.classes.get(first)
                if cands and len(cands) == 1:
                    base = next(iter(cands))
            if base is None and first[:1].isupper() and src.pkg and first not in ('T', 'V', 'VH'):
                # Java/Kotlin resolve an unimported simple name in the file's own package
                base = src.pkg + '.' + first
        if base is None:
            return None
        return base + ''.join('$' + r for r in rest)

    def kind_of(self, fq, _seen=None):
        """container / single / nochild / leaf / abstract:<fq> / unknown."""
        if fq in KNOWN_KIND:
            return KNOWN_KIND[fq]
        info = self.class_info.get(fq)
        if info is None:
            simple = fq.rsplit('.', 1)[-1].split('$')[-1]
            if simple.endswith('Layout'):
                return 'container'
            return 'unknown'
        _seen = _seen or set()
        if fq in _seen:
            return 'unknown'
        _seen.add(fq)
        src, sup, is_abstract = info
        sup_fq = self.resolve_type(sup, src) if sup else None
        k = self.kind_of(sup_fq, _seen) if sup_fq else 'unknown'
        if is_abstract:
            if k.startswith('abstract:'):
                return k
            concrete = self.concrete_ancestor(fq)
            return 'abstract:' + concrete if concrete else 'abstract:android.view.View'
        if k.startswith('abstract:'):
            # concrete subclass of an abstract framework class: behaves like the replacement
            return self.kind_of(k.split(':', 1)[1])
        if k == 'unknown':
            simple = fq.rsplit('.', 1)[-1].split('$')[-1]
            if simple.endswith('Layout'):
                return 'container'
        return k

    def concrete_ancestor(self, fq, _seen=None):
        _seen = _seen or set()
        while fq and fq not in _seen:
            _seen.add(fq)
            if fq in KNOWN_KIND:
                k = KNOWN_KIND[fq]
                return k.split(':', 1)[1] if k.startswith('abstract:') else fq
            info = self.class_info.get(fq)
            if info is None:
                return None
            src, sup, _ = info
            fq = self.resolve_type(sup, src) if sup else None
        return None


# --------------------------------------------------------------------------------------------
# Library symbols (R.txt of the locked AARs)
# --------------------------------------------------------------------------------------------

def read_lock_aars(pom_paths, m2, kind='aar'):
    aars = []
    for pom in pom_paths:
        if not os.path.isfile(pom):
            continue
        t = open(pom, encoding='utf-8').read()
        for d in re.findall(r'<dependency>(.*?)</dependency>', t, re.S):
            g = re.search(r'<groupId>\s*(.*?)\s*</groupId>', d)
            a = re.search(r'<artifactId>\s*(.*?)\s*</artifactId>', d)
            v = re.search(r'<version>\s*(.*?)\s*</version>', d)
            ty = re.search(r'<type>\s*(.*?)\s*</type>', d)
            t = ty.group(1) if ty else 'jar'
            if not (g and a and v) or t != kind:
                continue
            g, a, v = g.group(1), a.group(1), v.group(1)
            p = os.path.join(m2, g.replace('.', '/'), a, v, '%s-%s.%s' % (a, v, kind))
            aars.append(p)
    return sorted(set(aars))


class LibSymbols:
    def __init__(self):
        self.names = collections.defaultdict(set)   # type -> names
        self.packages = set()
        self.sources = 0
        self.missing = []

    def add_rtxt(self, text):
        for line in text.splitlines():
            parts = line.split()
            if len(parts) < 3:
                continue
            typ, name = parts[1], parts[2]
            if parts[0] == 'int' and typ == 'styleable':
                continue   # styleable children
            self.names[typ].add(name)

    def add_manifest(self, text):
        m = re.search(r'<manifest[^>]*\bpackage\s*=\s*"([^"]+)"', text, re.S)
        if m:
            self.packages.add(m.group(1))

    def load_aars(self, aar_paths):
        for p in aar_paths:
            if not os.path.isfile(p):
                self.missing.append(p)
                continue
            try:
                with zipfile.ZipFile(p) as z:
                    names = set(z.namelist())
                    if 'R.txt' in names:
                        self.add_rtxt(z.read('R.txt').decode('utf-8', 'replace'))
                    if 'AndroidManifest.xml' in names:
                        self.add_manifest(z.read('AndroidManifest.xml').decode('utf-8', 'replace'))
                self.sources += 1
            except (zipfile.BadZipFile, OSError) as e:
                self.missing.append('%s (%s)' % (p, e))

    def load_unpacked(self, aar_dir):
        for d in sorted(os.listdir(aar_dir)):
            rt = os.path.join(aar_dir, d, 'R.txt')
            mf = os.path.join(aar_dir, d, 'AndroidManifest.xml')
            if os.path.isfile(rt):
                self.add_rtxt(open(rt, encoding='utf-8', errors='replace').read())
                self.sources += 1
            if os.path.isfile(mf):
                self.add_manifest(open(mf, encoding='utf-8', errors='replace').read())

    def has(self, typ, name):
        return name.replace('.', '_') in self.names.get(typ, ())

    def is_lib_package(self, pkg):
        if pkg == 'android' or pkg in self.packages:
            return True
        if not self.packages:
            return pkg.startswith(('androidx.', 'com.google.android.material', 'android.'))
        return False


# --------------------------------------------------------------------------------------------
# Reference scanning
# --------------------------------------------------------------------------------------------

REF_RE = re.compile(r'(?<![\w$.])((?:[A-Za-z_]\w*\.)*?)R\.(' + '|'.join(RES_TYPES) + r')\.([A-Za-z_]\w*)')


class Ref:
    __slots__ = ('src', 'pos', 'typ', 'name', 'rpkg')

    def __init__(self, src, pos, typ, name, rpkg):
        self.src, self.pos, self.typ, self.name, self.rpkg = src, pos, typ, name, rpkg


class Scanner:
    def __init__(self, project, libs):
        self.p = project
        self.libs = libs
        self.refs = []            # all refs to our R classes
        self.r_classes = collections.Counter()   # (pkg, ours) -> count
        self.r_class_files = collections.defaultdict(set)
        self.refs_by_src = collections.defaultdict(list)
        self.lib_refs = collections.Counter()
        for s in project.sources:
            self._scan(s)

    def r_package_for(self, src, prefix):
        if prefix:
            return prefix.rstrip('.')
        if src.r_imports:
            return src.r_imports[0]
        return src.pkg

    def _scan(self, s):
        if s.pkg in self.p.checked_in_r and os.path.basename(s.path) in ('R.java', 'R.kt'):
            return
        for m in REF_RE.finditer(s.code):
            prefix = m.group(1)
            # only package-like prefixes qualify R; "binding.R" style does not occur
            if prefix and not re.match(r'^(?:[a-z_]\w*\.)+$', prefix):
                continue
            pkg = self.r_package_for(s, prefix)
            self._add(s, m.start(), m.group(2), m.group(3), pkg)
        for alias, pkg in s.r_aliases.items():
            for m in re.finditer(r'(?<![\w$.])' + re.escape(alias) + r'\.(' + '|'.join(RES_TYPES) +
                                 r')\.([A-Za-z_]\w*)', s.code):
                self._add(s, m.start(), m.group(1), m.group(2), pkg)

    def _add(self, s, pos, typ, name, pkg):
        ours = not self.libs.is_lib_package(pkg)
        self.r_classes[(pkg, ours)] += 1
        self.r_class_files[(pkg, ours)].add(s.rel)
        if not ours:
            self.lib_refs[(typ, name)] += 1
            return
        r = Ref(s, pos, typ, name, pkg)
        self.refs.append(r)
        self.refs_by_src[s].append(r)

    def names(self, typ):
        return sorted({r.name for r in self.refs if r.typ == typ})

    def refs_of(self, typ, name):
        return [r for r in self.refs if r.typ == typ and r.name == name]


# --------------------------------------------------------------------------------------------
# Layout model
# --------------------------------------------------------------------------------------------

class Child:
    def __init__(self, kind, id_name=None, type_fq=None, include_layout=None, tag=None):
        self.kind = kind            # view | include
        self.id = id_name
        self.type = type_fq
        self.include = include_layout
        self.tag = tag


class Layout:
    def __init__(self, name, origin):
        self.name = name
        self.origin = origin
        self.root_type = None
        self.root_id = None
        self.root_tag = None
        self.children = []

    def ids(self):
        s = {c.id for c in self.children if c.id}
        if self.root_id:
            s.add(self.root_id)
        return s


class BindingParser:
    def __init__(self, project, warn):
        self.p = project
        self.warn = warn
        self.bindings = {}    # class fq -> dict(src, simple, layout, kind)
        self.layouts = {}     # layout name -> Layout
        self.impls = {}       # base simple name -> impl source

    def find(self):
        for s in self.p.sources:
            code = s.code
            for m in re.finditer(r'\bclass\s+(\w+Binding)\b([^{]*)\{', code):
                name, header = m.group(1), m.group(2)
                if re.search(r'\bimplements\s+[^{]*\bViewBinding\b', header) or \
                        re.search(r':\s*[^{]*\bViewBinding\b', header):
                    self.bindings[name] = {'src': s, 'kind': 'view', 'start': m.start()}
                elif re.search(r'\bextends\s+(?:androidx\.databinding\.)?ViewDataBinding\b', header):
                    self.bindings[name] = {'src': s, 'kind': 'data', 'start': m.start()}
            for m in re.finditer(r'\bclass\s+(\w+Binding)Impl\s+extends\s+(\w+Binding)\b', code):
                self.impls[m.group(2)] = s
        for name, b in self.bindings.items():
            b['layout'] = self._layout_name(name, b)

    def _layout_name(self, name, b):
        s = b['src']
        m = re.search(r'(?<![\w.])(?:[\w.]*\.)?R\.layout\.(\w+)', s.code)
        if m:
            return m.group(1)
        impl = self.impls.get(name)
        if impl is not None:
            m = re.search(r'R\.layout\.(\w+)', impl.code)
            if m:
                return m.group(1)
        return snake_case(name[:-len('Binding')])

    def layout_of_binding(self, simple):
        b = self.bindings.get(simple)
        return b['layout'] if b else None

    def parse_all(self):
        for name in sorted(self.bindings):
            b = self.bindings[name]
            if b['kind'] == 'view':
                lay = self._parse_view_binding(name, b)
            else:
                lay = self._parse_data_binding(name, b)
            if lay is None:
                continue
            if lay.name in self.layouts:
                self.warn('layout %s described by two bindings; keeping the first' % lay.name)
                continue
            self.layouts[lay.name] = lay
        # stale *BindingImpl classes whose base is a ViewBinding
        for base, impl in sorted(self.impls.items(), key=lambda kv: kv[0]):
            b = self.bindings.get(base)
            if b and b['kind'] == 'view':
                self.warn('%s extends %s, which is a (final) ViewBinding, not a ViewDataBinding: '
                          'the Impl was ignored for the layout' % (os.path.basename(impl.path), base))

    def _type(self, t, s):
        fq = self.p.resolve_type(t, s)
        if fq is None:
            self.warn('%s: cannot resolve view type %s; using android.view.View' % (s.rel, t))
            return 'android.view.View'
        return fq

    def _parse_view_binding(self, name, b):
        s = b['src']
        code = s.code
        lay = Layout(b['layout'], 'binding ' + name)
        m = re.search(r'\b(?:public\s+)?(?:final\s+)?([\w.]+)\s+getRoot\s*\(\s*\)', code)
        root_t = m.group(1) if m else None
        m = re.search(r'\bstatic\s+(?:final\s+)?[\w.]+\s+bind\s*\(\s*(?:@\w+\s+)*(?:final\s+)?(?:android\.view\.)?View\s+(\w+)\s*\)\s*\{', code)
        if not m:
            self.warn('%s: no bind(View) method; layout %s has only a root' % (s.rel, lay.name))
            lay.root_type = self._type(root_t or 'View', s)
            return lay
        param = m.group(1)
        body_start = m.end() - 1
        body_end = find_matching(code, body_start, '{', '}')
        body = code[body_start:body_end]
        # cast of the root: "(T) rootView" -> root type; "X name = (T) rootView;" -> root field
        root_field = None
        for rm in re.finditer(r'([\w.]+)\s+(\w+)\s*=\s*\(\s*([\w.]+)\s*\)\s*' + re.escape(param) + r'\s*;', body):
            root_field = rm.group(2)
            root_t = root_t if root_t and root_t != 'View' else rm.group(3)
        if not root_t or root_t == 'View':
            rm = re.search(r'\(\s*([\w.]+)\s*\)\s*' + re.escape(param) + r'\b', body)
            if rm:
                root_t = rm.group(1)
        lay.root_type = self._type(root_t or 'View', s)
        id_vars = {}
        var_ids = {}      # view variable -> id
        var_types = {}
        order = []
        events = []
        for em in re.finditer(r'\b(\w+)\s*=\s*(?:[\w.]*\.)?R\.id\.(\w+)\s*;', body):
            events.append((em.start(), 'idvar', em))
        look_re = re.compile(
            r'(?:final\s+)?([\w.]+)\s+(\w+)\s*=\s*(?:\(\s*([\w.]+)\s*\)\s*)?'
            r'(?:ViewBindings\s*\.\s*findChildViewById|(?:\w+\s*\.\s*)?(?:findViewById|requireViewById))'
            r'\s*(?:<[^>]*>)?\s*\(\s*(?:\w+\s*,\s*)?((?:[\w.]*\.)?R\.id\.\w+|\w+)\s*\)')
        for em in look_re.finditer(body):
            events.append((em.start(), 'look', em))
        for em in re.finditer(r'([\w.]+Binding)\s*\.\s*bind\s*\(\s*(?:\(\s*View\s*\)\s*)?(\w+)\s*\)', body):
            events.append((em.start(), 'inc', em))
        events.sort(key=lambda e: e[0])
        includes = {}
        for pos, kind, em in events:
            if kind == 'idvar':
                id_vars[em.group(1)] = em.group(2)
            elif kind == 'look':
                decl, var, cast, arg = em.group(1), em.group(2), em.group(3), em.group(4)
                if arg.startswith('R.id.') or '.R.id.' in arg:
                    idn = arg.rsplit('.', 1)[1]
                else:
                    idn = id_vars.get(arg)
                if idn is None:
                    self.warn('%s: lookup of %s with unknown id expression %s' % (s.rel, var, arg))
                    continue
                var_ids[var] = idn
                var_types[var] = cast or decl
                order.append(var)
            else:
                inc_cls, var = em.group(1).rsplit('.', 1)[-1], em.group(2)
                includes[var] = inc_cls
        seen = set()
        for var in order:
            idn = var_ids[var]
            if idn in seen:
                continue
            seen.add(idn)
            if var in includes:
                inc_layout = self.layout_of_binding(includes[var])
                if inc_layout is None:
                    self.warn('%s: nested binding %s is not a known binding class' % (s.rel, includes[var]))
                    lay.children.append(Child('view', idn, 'android.view.View'))
                elif inc_layout == lay.name:
                    self.warn('%s: binding includes its own layout; using a FrameLayout' % s.rel)
                    lay.children.append(Child('view', idn, 'android.widget.FrameLayout'))
                else:
                    lay.children.append(Child('include', idn, include_layout=inc_layout))
            else:
                lay.children.append(Child('view', idn, self._type(var_types[var], s)))
        if root_field:
            lay.root_id = ('?', root_field)     # resolved later against the referenced ids
        return lay

    def _parse_data_binding(self, name, b):
        s = b['src']
        impl = self.impls.get(name)
        lay = Layout(b['layout'], 'data binding ' + name)
        lay.root_tag = 'layout/%s_0' % lay.name
        if impl is None:
            self.warn('%s: ViewDataBinding without an Impl class; layout %s gets only a root' % (s.rel, lay.name))
            lay.root_type = 'android.widget.FrameLayout'
            return lay
        code = impl.code
        idx_ids = {}
        for m in re.finditer(r'\.put\s*\(\s*(?:[\w.]*\.)?R\.id\.(\w+)\s*,\s*(\d+)\s*\)', code):
            idx_ids[int(m.group(2))] = m.group(1)
        idx_types = {}
        for m in re.finditer(r'\(\s*([\w.]+)\s*\)\s*bindings\s*\[\s*(\d+)\s*\]', code):
            t = m.group(1)
            if t in ('View', 'android.view.View') and int(m.group(2)) in idx_types:
                continue
            idx_types.setdefault(int(m.group(2)), t)
        idx_inc = {}
        for m in re.finditer(r'([\w.]+Binding)\s*\.\s*bind\s*\(\s*\(\s*(?:android\.view\.)?View\s*\)\s*bindings\s*\[\s*(\d+)\s*\]\s*\)', code):
            idx_inc[int(m.group(2))] = m.group(1).rsplit('.', 1)[-1]
        lay.root_type = self._type(idx_types.get(0, 'FrameLayout'), impl)
        for idx in sorted(set(idx_ids) | set(idx_types) | set(idx_inc)):
            if idx == 0:
                continue
            idn = idx_ids.get(idx)
            tag = None if idn else 'binding_%d' % idx
            if idx in idx_inc:
                inc_layout = self.layout_of_binding(idx_inc[idx])
                if inc_layout and inc_layout != lay.name:
                    c = Child('include', idn, include_layout=inc_layout)
                    c.tag = tag
                    lay.children.append(c)
                    continue
            t = idx_types.get(idx, 'View')
            c = Child('view', idn, self._type(t, impl))
            c.tag = tag
            lay.children.append(c)
        return lay


# --------------------------------------------------------------------------------------------
# findViewById lookups outside bindings
# --------------------------------------------------------------------------------------------

LOOKUP_RE = re.compile(
    r'\b(findViewById|requireViewById)\s*(?:<\s*([\w.]+)\s*\??\s*>)?\s*\(\s*(?:[\w.]+\s*,\s*)?'
    r'((?:[a-z_][\w]*\.)*R\.id\.(\w+))\s*\)')
ALIAS_LOOKUP_TMPL = (r'\b(findViewById|requireViewById)\s*(?:<\s*([\w.]+)\s*\??\s*>)?\s*\(\s*(?:[\w.]+\s*,\s*)?'
                     r'(%s\.id\.(\w+))\s*\)')


class Lookup:
    __slots__ = ('src', 'pos', 'id', 'type', 'recv')

    def __init__(self, src, pos, id_name, type_name, recv):
        self.src, self.pos, self.id, self.type, self.recv = src, pos, id_name, type_name, recv


def lookup_type(src, m):
    """Infer the view type of a findViewById call from its surroundings."""
    code = src.code
    if m.group(2):
        return m.group(2)
    start, end = m.start(), m.end()
    before = code[max(0, start - 200):start]
    # strip receiver chain right before the call: "a.b().c."
    rb = re.search(r'((?:[\w]+(?:\s*\(\s*\))?\s*(?:!!|\?)?\s*\.\s*)*)$', before)
    chain = rb.group(1) if rb else ''
    pre = before[:len(before) - len(chain)]
    after = code[end:end + 80]
    # Kotlin "... as Type" / "as? Type"
    am = re.match(r'\s*(?:!!)?\s*\)*\s*as\??\s+([\w.]+)', after)
    if am:
        return am.group(1)
    # Java cast "(Type) recv.findViewById" possibly wrapped in Objects.requireNonNull(
    cm = re.search(r'\(\s*([A-Z][\w]*(?:\.[A-Z]\w*)*|[a-z][\w]*(?:\.[a-z]\w*)*\.[A-Z]\w*)\s*\)\s*'
                   r'(?:\(\s*)?(?:Objects\s*\.\s*requireNonNull\s*\(\s*)?$', pre)
    if cm:
        return cm.group(1)
    # declaration "Type var = ..." (Java)
    dm = re.search(r'(?:^|[;{}(\s])(?:final\s+)?([A-Z][\w]*(?:\.[A-Z]\w*)*|[a-z][\w]*(?:\.[a-z]\w*)*\.[A-Z]\w*)'
                   r'(?:<[^<>]*>)?\s+(\w+)\s*=\s*$', pre)
    if dm and dm.group(1) not in ('return',) and not src.kotlin:
        return dm.group(1)
    # Kotlin "val x: Type = ..."
    km = re.search(r'\b(?:val|var)\s+(\w+)\s*:\s*([\w.]+)\??\s*=\s*$', pre)
    if km:
        return km.group(2)
    # assignment to a field "x = ..." / "this.x = ..." / "holder.x = ..."
    fm = re.search(r'(?:\b\w+\s*\.\s*)?(\w+)\s*=\s*$', pre)
    if fm:
        fname = fm.group(1)
        t = field_type(src, fname)
        if t:
            return t
    return None


_FIELD_CACHE = {}


def field_type(src, fname):
    key = (id(src), fname)
    if key in _FIELD_CACHE:
        return _FIELD_CACHE[key]
    code = src.code
    t = None
    if src.kotlin:
        m = re.search(r'\b(?:val|var)\s+' + re.escape(fname) + r'\s*:\s*([\w.]+)', code)
        if m:
            t = m.group(1)
        else:
            m = re.search(r'\b(?:val|var)\s+' + re.escape(fname) + r'\s*=\s*[^\n]*?'
                          r'(?:findViewById|requireViewById)\s*<\s*([\w.]+)\s*\??\s*>', code)
            if m:
                t = m.group(1)
    else:
        m = re.search(r'(?:^|[;{}(,\s])(?:(?:public|private|protected|static|final|transient|volatile)\s+)*'
                      r'([A-Z][\w]*(?:\.[A-Z]\w*)*|[a-z]\w*(?:\.[a-z]\w*)*\.[A-Z]\w*)(?:<[^<>;]*>)?\s+'
                      r'(?:\w+\s*,\s*)*' + re.escape(fname) + r'\s*[;,=)]', code)
        if m and m.group(1) not in ('return', 'new'):
            t = m.group(1)
    _FIELD_CACHE[key] = t
    return t


def lookup_receiver(src, m):
    before = src.code[max(0, m.start() - 120):m.start()]
    r = re.search(r'(\w+)\s*(?:\(\s*\))?\s*(?:!!|\?)?\s*\.\s*$', before)
    return r.group(1) if r else None


# ids with these prefixes that a library defines belong to the library's own layouts
LIB_ID_PREFIX = re.compile(r'^(?:design_|snackbar_|mtrl_|textinput_|zxing_|abc_|material_|m3_|'
                           r'com_facebook_|exo_|navigation_bar_item_|coordinator)')

_SCOPES = {}
JAVA_NOT_METHOD = {'if', 'for', 'while', 'switch', 'catch', 'synchronized', 'return', 'new', 'else',
                   'try', 'do', 'throw', 'super', 'this', 'when', 'fun', 'class'}


def scopes_of(src):
    """Named code blocks of a source: (name, body_open, body_close, kind) with kind class|fun."""
    if id(src) in _SCOPES:
        return _SCOPES[id(src)]
    code = src.code
    out = []
    # classes / objects (Java and Kotlin)
    for m in re.finditer(r'\b(?:class|interface|object)\s+(\w+)', code):
        i = m.end()
        pm = re.match(r'\s*<[^{}()]*?>', code[i:i + 200])
        if pm:
            i += pm.end()
        pm = re.match(r'[^{}();=]*?\(', code[i:i + 300]) if src.kotlin else None
        if pm and not re.search(r'\b(?:class|fun|val|var)\b', pm.group(0)):
            j = find_matching(code, i + pm.end() - 1)
            if j > 0:
                i = j + 1
        bm = re.match(r'[^{};]*?\{', code[i:i + 600])
        if bm and not re.search(r'\b(?:fun|val|var)\b|\n\s*\n', bm.group(0)):
            op = i + bm.end() - 1
            cl = find_matching(code, op, '{', '}')
            if cl > 0:
                out.append((m.group(1), op, cl, 'class'))
    if src.kotlin:
        for m in re.finditer(r'\bfun\s+(?:<[^>]*>\s*)?(?:[\w.<>?]+\.)?(\w+)\s*\(', code):
            j = find_matching(code, m.end() - 1)
            if j < 0:
                continue
            bm = re.match(r'\s*(?::\s*[\w.<>?, ]+?\s*)?\{', code[j + 1:j + 200])
            if bm:
                op = j + 1 + bm.end() - 1
                cl = find_matching(code, op, '{', '}')
                if cl > 0:
                    out.append((m.group(1), op, cl, 'fun'))
        # init blocks belong to their class: nothing to add
    else:
        for m in re.finditer(r'(?<![\w.$])(\w+)\s*\(', code):
            name = m.group(1)
            if name in JAVA_NOT_METHOD:
                continue
            before = code[max(0, m.start() - 80):m.start()]
            if not re.search(r'[\w>\]]\s+$', before) or re.search(r'\bnew\s+$|\breturn\s+$|[.=]\s*$', before):
                continue
            j = find_matching(code, m.end() - 1)
            if j < 0:
                continue
            bm = re.match(r'\s*(?:throws\s+[\w.,\s]+?)?\{', code[j + 1:j + 200])
            if bm:
                op = j + 1 + bm.end() - 1
                cl = find_matching(code, op, '{', '}')
                if cl > 0:
                    out.append((name, op, cl, 'fun'))
    out.sort(key=lambda x: (x[1], -x[2]))
    _SCOPES[id(src)] = out
    return out


def enclosing_scopes(src, pos):
    """Scopes containing pos, innermost first."""
    res = [sc for sc in scopes_of(src) if sc[1] < pos < sc[2]]
    res.sort(key=lambda sc: -sc[1])
    return res


def innermost_scope(src, pos):
    res = enclosing_scopes(src, pos)
    return res[0] if res else None


# --------------------------------------------------------------------------------------------
# Colours, PNGs
# --------------------------------------------------------------------------------------------

COLOR_WORDS = [
    ('transparent', (0, 0, 0, 0)), ('white', (255, 255, 255)), ('black', (0, 0, 0)),
    ('red', (0xD3, 0x2F, 0x2F)), ('error', (0xD3, 0x2F, 0x2F)), ('green', (0x38, 0x8E, 0x3C)),
    ('success', (0x38, 0x8E, 0x3C)), ('blue', (0x19, 0x76, 0xD2)), ('grey', (0x9E, 0x9E, 0x9E)),
    ('gray', (0x9E, 0x9E, 0x9E)), ('silver', (0xBD, 0xBD, 0xBD)), ('yellow', (0xFB, 0xC0, 0x2D)),
    ('gold', (0xFF, 0xA0, 0x00)), ('amber', (0xFF, 0xA0, 0x00)), ('orange', (0xF5, 0x7C, 0x00)),
    ('purple', (0x7B, 0x1F, 0xA2)), ('violet', (0x7B, 0x1F, 0xA2)), ('pink', (0xC2, 0x18, 0x5B)),
    ('magenta', (0xC2, 0x18, 0x5B)), ('brown', (0x5D, 0x40, 0x37)), ('cyan', (0x00, 0x97, 0xA7)),
    ('teal', (0x00, 0x79, 0x6B)), ('indigo', (0x30, 0x3F, 0x9F)), ('navy', (0x1A, 0x23, 0x7E)),
    ('lime', (0x82, 0x9A, 0x2A)), ('maroon', (0x88, 0x0E, 0x4F)),
    ('primary', (0x15, 0x65, 0xC0)), ('colorprimary', (0x15, 0x65, 0xC0)),
    ('accent', (0xFF, 0x6F, 0x00)), ('app', (0x15, 0x65, 0xC0)), ('theme', (0x15, 0x65, 0xC0)),
    ('divider', (0xE0, 0xE0, 0xE0)), ('border', (0xBD, 0xBD, 0xBD)), ('stroke', (0xBD, 0xBD, 0xBD)),
    ('line', (0xE0, 0xE0, 0xE0)), ('shadow', (0x75, 0x75, 0x75)),
    ('placeholder', (0xEE, 0xEE, 0xEE)), ('shimmer', (0xEE, 0xEE, 0xEE)),
]
# words that also occur inside other words: match whole words only
PALETTE_DARK = [(0x15, 0x65, 0xC0), (0x2E, 0x7D, 0x32), (0xC6, 0x28, 0x28), (0x6A, 0x1B, 0x9A),
                (0xEF, 0x6C, 0x00), (0x00, 0x83, 0x8F), (0x4E, 0x34, 0x2E), (0x37, 0x47, 0x4F),
                (0xAD, 0x14, 0x57), (0x28, 0x35, 0x93), (0x55, 0x8B, 0x2F), (0x00, 0x69, 0x5C)]
PALETTE_LIGHT = [(0xE3, 0xF2, 0xFD), (0xE8, 0xF5, 0xE9), (0xFF, 0xEB, 0xEE), (0xF3, 0xE5, 0xF5),
                 (0xFF, 0xF3, 0xE0), (0xE0, 0xF7, 0xFA), (0xEF, 0xEB, 0xE9), (0xEC, 0xEF, 0xF1),
                 (0xF5, 0xF5, 0xF5), (0xFA, 0xFA, 0xFA)]
TEXT_WORDS = {'text', 'txt', 'font', 'title', 'hint', 'label', 'heading', 'subtitle', 'tv'}
BG_WORDS = {'bg', 'background', 'backgroud', 'surface', 'window', 'card'}


def _lum(c):
    r, g, b = c[:3]
    return (0.2126 * r + 0.7152 * g + 0.0722 * b) / 255.0


def _scale(c, f):
    return tuple(max(0, min(255, int(round(v * f)))) for v in c[:3]) + tuple(c[3:])


def _lighten(c, f):
    return tuple(int(round(v + (255 - v) * f)) for v in c[:3]) + tuple(c[3:])


def color_for(name):
    """(r, g, b[, a]) chosen from the words of the name."""
    ws = words_of(name)
    joined = ''.join(ws)
    col = None
    for word, c in COLOR_WORDS:
        if word in ws or (len(word) >= 5 and word in joined):
            col = c
            break
    last = ws[-1] if ws else ''
    if last == 'color' and len(ws) > 1:
        last = ws[-2]
    is_bg = last in BG_WORDS or (any(w in BG_WORDS for w in ws) and not any(w in TEXT_WORDS for w in ws))
    is_text = any(w in TEXT_WORDS for w in ws) and not is_bg
    if col is None and ('dark' in ws or 'night' in ws):
        col = (0x30, 0x30, 0x30)
    if col is None:
        h = stable_hash(name)
        if is_bg and not is_text:
            col = PALETTE_LIGHT[h % len(PALETTE_LIGHT)]
        else:
            col = PALETTE_DARK[h % len(PALETTE_DARK)]
    if len(col) == 4:
        return col
    if 'dark' in ws or 'darker' in ws or 'deep' in ws:
        col = _scale(col, 0.6) if col != (0, 0, 0) else (0x21, 0x21, 0x21)
        if col == (0x99, 0x99, 0x99):
            col = (0x42, 0x42, 0x42)
    elif 'light' in ws or 'lighter' in ws or 'pale' in ws:
        col = _lighten(col, 0.6) if col != (255, 255, 255) else (0xF5, 0xF5, 0xF5)
    if is_text and 'white' not in ws and 'transparent' not in ws and _lum(col) > 0.55:
        # text colours must stay readable on a white background
        while _lum(col) > 0.45:
            col = _scale(col, 0.8)
    return col


def hex_color(c):
    if len(c) == 4:
        return '#%02X%02X%02X%02X' % (c[3], c[0], c[1], c[2])
    return '#%02X%02X%02X' % c


def png_bytes(color, size=24):
    if len(color) == 4:
        r, g, b, a = color
    else:
        (r, g, b), a = color, 255
    raw = b''.join(b'\x00' + bytes((r, g, b, a)) * size for _ in range(size))

    def chunk(tag, data):
        c = struct.pack('>I', len(data)) + tag + data
        return c + struct.pack('>I', zlib.crc32(tag + data) & 0xffffffff)
    return (b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', size, size, 8, 6, 0, 0, 0)) +
            chunk(b'IDAT', zlib.compress(raw, 9)) + chunk(b'IEND', b''))


# --------------------------------------------------------------------------------------------
# XML writing helpers
# --------------------------------------------------------------------------------------------

def xml_attr(v):
    return xml_escape(v, {'"': '&quot;'})


def aapt_string(text):
    """Escape text for a <string> value as aapt v1 reads it."""
    t = text.replace('\\', '\\\\').replace("'", "\\'").replace('"', '\\"')
    if t[:1] in ('@', '?'):
        t = '\\' + t
    t = t.replace('\n', '\\n')
    return xml_escape(t)


def values_file(items):
    return '<?xml version="1.0" encoding="utf-8"?>\n<resources>\n' + ''.join(items) + '</resources>\n'


# --------------------------------------------------------------------------------------------
# Generator
# --------------------------------------------------------------------------------------------

class Generator:
    def __init__(self, args):
        self.args = args
        self.warnings = []
        self.skipped_lib = set()
        self.files = {}          # relative path -> bytes
        self.counts = collections.Counter()
        self.root = os.path.abspath(args.root)
        src_dirs = args.src or [os.path.join(self.root, 'src/main/java'),
                                os.path.join(self.root, 'pending/src/main/java')]
        self.src_dirs = [d for d in src_dirs if os.path.isdir(d)]
        self.libs = LibSymbols()
        if not args.no_libs:
            unpacked = [os.path.join(self.root, 'android-libs/target/aar'),
                        os.path.join(self.root, 'android-test-libs/target/aar')]
            aars = read_lock_aars([os.path.join(self.root, 'android-libs/pom.xml'),
                                   os.path.join(self.root, 'android-test-libs/pom.xml')],
                                  os.path.expanduser(args.m2))
            if aars:
                self.libs.load_aars(aars)
            else:
                for u in unpacked:
                    if os.path.isdir(u):
                        self.libs.load_unpacked(u)
            if self.libs.missing:
                self.warn('%d locked AARs not found in the local repository (first: %s)'
                          % (len(self.libs.missing), self.libs.missing[0]))
            if not self.libs.sources:
                self.warn('no library R.txt found: library names are not excluded, framework parents used')
        self.project = Project(self.src_dirs)
        self.scan = Scanner(self.project, self.libs)

    def warn(self, msg):
        self.warnings.append(msg)

    def put(self, rel, data, kind):
        if isinstance(data, str):
            data = data.encode('utf-8')
        self.files[rel] = data
        self.counts[kind] += 1

    def lib_has(self, typ, name):
        return self.libs.has(typ, name)

    # ---- main ---------------------------------------------------------------------------------
    def run(self):
        refs = self.scan
        self.manifest_refs = self.scan_manifests()
        # names per type, our R only, plus the manifest's
        self.want = collections.defaultdict(set)
        for r in refs.refs:
            self.want[r.typ].add(r.name)
        for typ, name in self.manifest_refs:
            self.want[typ].add(name)
        self.gen_layouts()
        self.check_view_classes()
        self.gen_menus()
        self.gen_ids()
        self.gen_strings()
        self.gen_plurals()
        self.gen_colors()
        self.gen_dimens()
        self.gen_drawables()
        self.gen_fonts()
        self.gen_anims()
        self.gen_raw()
        self.gen_xml()
        self.gen_styles()
        self.gen_arrays()
        self.gen_integers_bools()
        self.gen_attrs_styleables()
        self.report_other_types()
        self.report_numeric_ids()
        self.report_r_classes()
        return self.files

    def valid_name(self, typ, name):
        if typ in FILE_TYPES:
            ok = bool(VALID_FILE_NAME.match(name))
        elif typ == 'style':
            ok = bool(re.match(r'^[A-Za-z_][\w.]*$', name))
        else:
            ok = bool(VALID_VALUE_NAME.match(name))
        if not ok:
            self.warn('skipped invalid %s name %r' % (typ, name))
        return ok

    def names_to_make(self, typ):
        out = []
        for n in sorted(self.want.get(typ, ())):
            if self.lib_has(typ, n):
                self.counts['skipped-lib-' + typ] += 1
                self.skipped_lib.add('%s/%s' % (typ, n))
                continue
            if not self.valid_name(typ, n):
                continue
            out.append(n)
        return out

    # ---- manifests ----------------------------------------------------------------------------
    def scan_manifests(self):
        found = []
        for base in (self.root, os.path.join(self.root, 'pending')):
            p = os.path.join(base, 'src/main/AndroidManifest.xml')
            if os.path.isfile(p):
                t = open(p, encoding='utf-8', errors='replace').read()
                t = re.sub(r'<!--.*?-->', '', t, flags=re.S)
                for m in re.finditer(r'"@\+?(\w+)/([\w.]+)"', t):
                    typ, name = m.group(1), m.group(2)
                    if typ in RES_TYPES and not name.startswith('android:'):
                        found.append((typ, name))
        return found

    # ---- layouts ------------------------------------------------------------------------------
    def gen_layouts(self):
        bp = BindingParser(self.project, self.warn)
        bp.find()
        bp.parse_all()
        self.binding_parser = bp
        layouts = dict(bp.layouts)
        code_layouts = set(self.want.get('layout', ()))
        # resolve root ids of bindings (field bound to the root by cast)
        all_ids = set(self.want.get('id', ()))
        norm_ids = collections.defaultdict(list)
        for i in all_ids:
            norm_ids[norm_ident(i)].append(i)
        for lay in layouts.values():
            if isinstance(lay.root_id, tuple):
                field = lay.root_id[1]
                cands = sorted(norm_ids.get(norm_ident(field), []))
                rid = snake_case(field) if not cands else (
                    snake_case(field) if snake_case(field) in cands else cands[0])
                child_ids = {c.id for c in lay.children if c.id}
                lay.root_id = None if rid in child_ids or re.search(r'\d$', field) and \
                    norm_ident(re.sub(r'\d+$', '', field)) in {norm_ident(c) for c in child_ids} else rid
        # non-binding layouts
        lookups = self.collect_lookups()
        for name in sorted(code_layouts):
            if name in layouts:
                continue
            if self.lib_has('layout', name):
                self.counts['skipped-lib-layout'] += 1
                self.skipped_lib.add('layout/%s' % name)
                continue
            if not self.valid_name('layout', name):
                continue
            layouts[name] = self.layout_from_lookups(name, lookups.get(name, []))
        # every include target must exist
        for lay in list(layouts.values()):
            for c in lay.children:
                if c.kind == 'include' and c.include not in layouts:
                    self.warn('layout %s includes unknown layout %s' % (lay.name, c.include))
        self.layouts = layouts
        for name in sorted(layouts):
            self.put('layout/%s.xml' % name, self.render_layout(layouts[name]), 'layout')
        self.layout_ids = set()
        for lay in layouts.values():
            self.layout_ids |= lay.ids()

    def collect_lookups(self):
        """layout name -> list of Lookup.

        A findViewById is attributed, in this order, to: the layout last assigned to its receiver
        ("v = inflater.inflate(R.layout.x", "d.setContentView(R.layout.x"); the nearest preceding
        layout reference inside its enclosing method or class; the layouts referenced just before
        the places that call that method or instantiate that class (in the same file, then in
        other files); the nearest layout reference in the file."""
        result = collections.defaultdict(list)
        self.unattributed_files = []
        binding_srcs = {b['src'] for b in self.binding_parser.bindings.values()} | \
            set(self.binding_parser.impls.values())
        layout_positions = {}
        for s in self.project.sources:
            if s not in binding_srcs:
                layout_positions[s] = [(r.pos, r.name) for r in self.scan.refs_by_src.get(s, [])
                                       if r.typ == 'layout']
        # "Name(" call/instantiation sites in files that reference layouts
        calls = collections.defaultdict(list)
        for g, lrefs in layout_positions.items():
            if lrefs:
                for m in re.finditer(r'(?<![\w$])(\w+)\s*(?:<[^<>()]*>)?\s*\(', g.code):
                    calls[m.group(1)].append((g, m.start()))

        def near_call(g, pos):
            """Layouts referenced shortly before pos (inside the same scope), else the nearest one."""
            lrefs = layout_positions.get(g) or []
            if not lrefs:
                return set()
            scope = innermost_scope(g, pos)
            lo = scope[1] if scope else 0
            prev = [x for x in lrefs if lo <= x[0] < pos]
            if prev:
                last = prev[-1][0]
                return {n for q, n in prev if last - q <= 600}
            prev = [x for x in lrefs if x[0] < pos]
            if prev:
                return {prev[-1][1]}
            return set()

        for s in self.project.sources:
            if s in binding_srcs:
                continue
            lrefs = layout_positions[s]
            matches = list(LOOKUP_RE.finditer(s.code))
            for al in s.r_aliases:
                matches.extend(re.compile(ALIAS_LOOKUP_TMPL % re.escape(al)).finditer(s.code))
            if not matches:
                continue
            recv_map = collections.defaultdict(list)
            for m in re.finditer(r'\b(\w+)\s*(?::\s*[\w.<>?]+\s*)?=\s*[^;=\n]*?R\.layout\.(\w+)', s.code):
                recv_map[m.group(1)].append((m.start(), m.group(2)))
            for m in re.finditer(r'\b(\w+)\s*(?:!!|\?)?\s*\.\s*setContentView\s*\(\s*(?:[\w.]*\.)?R\.layout\.(\w+)', s.code):
                recv_map[m.group(1)].append((m.start(), m.group(2)))
            for m in matches:
                prefix = m.group(3)[:-len('.id.' + m.group(4))]
                if prefix not in ('R',) and prefix not in s.r_aliases:
                    pkg = prefix[:-2] if prefix.endswith('.R') else prefix
                    if self.libs.is_lib_package(pkg):
                        continue
                elif prefix == 'R' and s.r_imports and self.libs.is_lib_package(s.r_imports[0]):
                    continue
                if self.lib_has('id', m.group(4)) and LIB_ID_PREFIX.match(m.group(4)):
                    continue    # a view of a library layout (design_bottom_sheet, snackbar_text, ...)
                lk = Lookup(s, m.start(), m.group(4), lookup_type(s, m), lookup_receiver(s, m))
                targets = set()
                if lk.recv and lk.recv in recv_map:
                    prev = [x for x in recv_map[lk.recv] if x[0] < lk.pos]
                    if prev:
                        targets = {prev[-1][1]}
                # enclosing scopes, innermost first
                if not targets:
                    for name, lo, hi, kind in enclosing_scopes(s, lk.pos):
                        prev = [x for x in lrefs if lo <= x[0] < lk.pos]
                        if prev:
                            targets = {prev[-1][1]}
                            break
                        for g, pos in calls.get(name, ()):
                            if g is s and lo <= pos <= hi:
                                continue    # recursion / the declaration itself
                            if kind == 'fun' and g is not s:
                                continue    # methods: same file only
                            targets |= near_call(g, pos)
                        if targets:
                            break
                if not targets and lrefs:
                    prev = [x for x in lrefs if x[0] < lk.pos]
                    targets = {prev[-1][1] if prev else min(lrefs, key=lambda x: x[0] - lk.pos)[1]}
                if not targets:
                    self.counts['lookups-unattributed'] += 1
                    self.unattributed_files.append('%s:%d %s' % (s.rel, s.line_of(lk.pos), lk.id))
                for t in sorted(targets):
                    result[t].append(lk)
        return result

    def layout_from_lookups(self, name, lks):
        lay = Layout(name, 'lookups')
        # root type from a cast of the inflated view or from ArrayAdapter use
        root_t = None
        for r in self.scan.refs:
            if r.typ != 'layout' or r.name != name:
                continue
            code = r.src.code
            before = code[max(0, r.pos - 160):r.pos]
            after = code[r.pos:r.pos + 200]
            cm = re.search(r'\(\s*([A-Z]\w*(?:\.[A-Z]\w*)*)\s*\)\s*'
                           r'(?:\w+(?:\s*\([^()]*\))?\s*(?:!!)?\s*\.\s*)*inflate\s*\(\s*$', before)
            if cm:
                t = self.project.resolve_type(cm.group(1), r.src)
                if t and self.project.kind_of(t) != 'unknown':
                    root_t = t
                continue
            inm = re.search(r'inflate\s*\(\s*$', before)
            if inm:
                cl = find_matching(code, r.pos - len(before) + inm.end() - 1)
                if cl > 0:
                    am = re.match(r'\s*(?:!!)?\s*as\??\s+([\w.]+)', code[cl + 1:cl + 80])
                    if am:
                        t = self.project.resolve_type(am.group(1), r.src)
                        if t and self.project.kind_of(t) != 'unknown':
                            root_t = t
                        continue
            if not lks and re.search(r'(?:ArrayAdapter\s*(?:<[^>]*>)?\s*\(|setDropDownViewResource\s*\()[^;]*$', before):
                im = re.match(r'R\.layout\.\w+\s*,\s*(?:[\w.]*\.)?R\.id\.(\w+)', after)
                if im:
                    # ArrayAdapter(context, R.layout.x, R.id.text, ...): that id must be a TextView
                    lks = [Lookup(r.src, r.pos, im.group(1), 'android.widget.TextView', None)]
                else:
                    # ArrayAdapter(context, R.layout.x, ...): the root itself must be a TextView
                    root_t = root_t or 'android.widget.TextView'
        by_id = collections.OrderedDict()
        for lk in sorted(lks, key=lambda x: (x.src.rel, x.pos)):
            fq = self.project.resolve_type(lk.type, lk.src) if lk.type else None
            if lk.type and fq is None and lk.type not in ('T', 'V'):
                self.warn('%s:%d: cannot resolve view type %s for id %s; using View'
                          % (lk.src.rel, lk.src.line_of(lk.pos), lk.type, lk.id))
            by_id.setdefault(lk.id, collections.Counter())[fq or 'android.view.View'] += 1
        ids = sorted(by_id)
        if root_t:
            kind = self.project.kind_of(root_t)
            if kind.startswith('abstract:'):
                root_t = kind.split(':', 1)[1]
                kind = self.project.kind_of(root_t)
            lay.root_type = root_t
            if kind not in ('container', 'single') and ids:
                # a non-container root cannot hold the looked-up views
                self.warn('layout %s: root %s cannot hold the %d looked-up views; they were left out'
                          % (name, root_t, len(ids)))
                ids = []
        elif ids:
            lay.root_type = 'android.widget.LinearLayout'
        else:
            lay.root_type = 'android.widget.FrameLayout'
        for i in ids:
            cnt = by_id[i]
            specific = [(n, t) for t, n in cnt.items() if t != 'android.view.View']
            if specific:
                specific.sort(key=lambda x: (-x[0], x[1]))
                t = specific[0][1]
            else:
                t = 'android.view.View'
            lay.children.append(Child('view', i, t))
        return lay

    def tag_for(self, fq):
        if fq is None:
            return 'View', None
        kind = self.project.kind_of(fq)
        if kind.startswith('abstract:'):
            fq = kind.split(':', 1)[1]
        if '$' in fq:
            return 'view', fq
        pkg, simple = fq.rsplit('.', 1) if '.' in fq else ('', fq)
        if pkg in ('android.widget', 'android.view', 'android.webkit'):
            return simple, None
        return fq, None

    def render_layout(self, lay):
        P = self.project
        root_kind = P.kind_of(lay.root_type)
        if root_kind.startswith('abstract:'):
            root_kind = P.kind_of(root_kind.split(':', 1)[1])
        tag, cls = self.tag_for(lay.root_type)
        lines = ['<?xml version="1.0" encoding="utf-8"?>\n']
        attrs = ['xmlns:android="%s"' % ANDROID_NS]
        if cls:
            attrs.append('class="%s"' % xml_attr(cls))
        if lay.root_id:
            attrs.append('android:id="@+id/%s"' % lay.root_id)
        attrs += ['android:layout_width="match_parent"', 'android:layout_height="match_parent"']
        if lay.root_tag:
            attrs.append('android:tag="%s"' % xml_attr(lay.root_tag))
        if lay.root_type.endswith('LinearLayout') or root_kind == 'container' and \
                lay.root_type in ('android.widget.LinearLayout', 'android.widget.RadioGroup'):
            attrs.append('android:orientation="vertical"')
        children = list(lay.children)
        if children and root_kind not in ('container', 'single'):
            self.warn('layout %s: root %s is not a container; %d bound children left out (ids declared in ids.xml)'
                      % (lay.name, lay.root_type, len(children)))
            children = []
        if not children:
            lines.append('<%s %s />\n' % (tag, '\n    '.join(attrs)))
            return ''.join(lines)
        lines.append('<%s %s>\n' % (tag, '\n    '.join(attrs)))
        indent = '    '
        wrap = root_kind == 'single'
        if wrap:
            lines.append('    <LinearLayout\n        android:layout_width="match_parent"\n'
                         '        android:layout_height="wrap_content"\n'
                         '        android:orientation="vertical">\n')
            indent = '        '
        for c in children:
            lines.append(self.render_child(c, indent))
        if wrap:
            lines.append('    </LinearLayout>\n')
        lines.append('</%s>\n' % tag)
        return ''.join(lines)

    def render_child(self, c, indent):
        sep = '\n' + indent + '    '
        if c.kind == 'include':
            attrs = ['layout="@layout/%s"' % c.include]
            if c.id:
                attrs.append('android:id="@+id/%s"' % c.id)
            attrs += ['android:layout_width="match_parent"', 'android:layout_height="wrap_content"']
            s = indent + '<include' + sep + sep.join(attrs) + ' />\n'
            if c.tag:
                # an <include> cannot carry a tag that data binding reads; wrap it
                s = (indent + '<FrameLayout' + sep + 'android:layout_width="match_parent"' + sep +
                     'android:layout_height="wrap_content"' + sep + 'android:tag="%s">\n' % xml_attr(c.tag) +
                     '    ' + s.replace('\n' + indent, '\n' + indent + '    ') + indent + '</FrameLayout>\n')
            return s
        tag, cls = self.tag_for(c.type)
        simple = c.type.rsplit('.', 1)[-1].split('$')[-1] if c.type else 'View'
        kind = self.project.kind_of(c.type) if c.type else 'leaf'
        if kind.startswith('abstract:'):
            fq = kind.split(':', 1)[1]
            simple = fq.rsplit('.', 1)[-1]
            kind = self.project.kind_of(fq)
        fill = simple in FILL_TYPES_SIMPLE or self._is_subclass_of_fill(c.type)
        if fill:
            w, h = 'match_parent', 'match_parent'
        elif kind in ('container', 'single', 'nochild'):
            w, h = 'match_parent', 'wrap_content'
        else:
            w, h = 'wrap_content', 'wrap_content'
        attrs = []
        if cls:
            attrs.append('class="%s"' % xml_attr(cls))
        if c.id:
            attrs.append('android:id="@+id/%s"' % c.id)
        attrs += ['android:layout_width="%s"' % w, 'android:layout_height="%s"' % h]
        if c.tag:
            attrs.append('android:tag="%s"' % xml_attr(c.tag))
        if simple in ('LinearLayout', 'LinearLayoutCompat'):
            attrs.append('android:orientation="vertical"')
        return indent + '<' + tag + sep + sep.join(attrs) + ' />\n'

    def _is_subclass_of_fill(self, fq, depth=0):
        if not fq or depth > 8:
            return False
        if fq.rsplit('.', 1)[-1].split('$')[-1] in FILL_TYPES_SIMPLE:
            return True
        info = self.project.class_info.get(fq)
        if not info or not info[1]:
            return False
        return self._is_subclass_of_fill(self.project.resolve_type(info[1], info[0]), depth + 1)

    def check_view_classes(self):
        """Report view classes used in layouts that exist neither in the sources nor in the
        locked libraries (the layout still names them: the binding requires that type)."""
        used = collections.defaultdict(set)
        for lay in self.layouts.values():
            for t in [lay.root_type] + [c.type for c in lay.children if c.kind == 'view']:
                if t and not t.startswith(('android.', 'java.')) and t not in KNOWN_KIND and \
                        t not in self.project.class_info:
                    used[t].add(lay.name)
        self.missing_classes = {}
        if not used:
            return
        want = {t.replace('.', '/') + '.class': t for t in used}
        found = set()
        if not self.args.no_libs:
            poms = [os.path.join(self.root, 'android-libs/pom.xml'), os.path.join(self.root, 'android-test-libs/pom.xml')]
            m2 = os.path.expanduser(self.args.m2)
            import io
            for p in read_lock_aars(poms, m2, 'aar') + read_lock_aars(poms, m2, 'jar'):
                try:
                    with zipfile.ZipFile(p) as z:
                        names = set(z.namelist())
                        if p.endswith('.aar'):
                            inner = [n for n in names if n == 'classes.jar' or (n.startswith('libs/') and n.endswith('.jar'))]
                            names = set()
                            for n in inner:
                                with zipfile.ZipFile(io.BytesIO(z.read(n))) as zz:
                                    names |= set(zz.namelist())
                        found |= {want[n] for n in want if n in names}
                except (OSError, zipfile.BadZipFile):
                    continue
        for t in sorted(used):
            if t not in found:
                self.missing_classes[t] = sorted(used[t])

    # ---- menus --------------------------------------------------------------------------------
    def gen_menus(self):
        self.menu_ids = set()
        for name in self.names_to_make('menu'):
            ids = []
            for r in self.scan.refs_of('menu', name):
                s = r.src
                for m in re.finditer(r'findItem\s*\(\s*(?:[\w.]*\.)?R\.id\.(\w+)', s.code):
                    ids.append(m.group(1))
                for m in re.finditer(r'\b(?:onOptionsItemSelected|onMenuItemClick|onNavigationItemSelected|'
                                     r'onPrepareOptionsMenu|onMenuItemSelected)\s*\(', s.code):
                    op = s.code.find('{', m.end())
                    if op < 0:
                        continue
                    cl = find_matching(s.code, op, '{', '}')
                    body = s.code[op:cl]
                    # only ids compared with the item's id: "case R.id.x", "== R.id.x", "R.id.x ->"
                    ids += re.findall(r'(?:\bcase\s+|==\s*|\bin\s+|,\s*)(?:[a-z][\w.]*\.)?R\.id\.(\w+)', body)
                    ids += re.findall(r'(?<![\w.])(?:[a-z][\w.]*\.)?R\.id\.(\w+)\s*(?:->|==|,|:)', body)
            ids = sorted(set(i for i in ids if not self.lib_has('id', i)))
            self.menu_ids |= set(ids)
            items = ''.join('    <item\n        android:id="@+id/%s"\n        android:title="%s" />\n'
                            % (i, xml_attr(humanize(i))) for i in ids)
            self.put('menu/%s.xml' % name,
                     '<?xml version="1.0" encoding="utf-8"?>\n<menu xmlns:android="%s">\n%s</menu>\n'
                     % (ANDROID_NS, items), 'menu')

    # ---- ids ----------------------------------------------------------------------------------
    def gen_ids(self):
        declared = self.layout_ids | self.menu_ids
        items = []
        for n in self.names_to_make('id'):
            if n in declared:
                continue
            items.append('    <item type="id" name="%s" />\n' % n)
        self.counts['id (ids.xml)'] = len(items)
        self.counts['id (declared in layouts/menus)'] = len(declared)
        self.files['values/ids.xml'] = values_file(items).encode()

    # ---- strings ------------------------------------------------------------------------------
    def format_arg_count(self, typ, name):
        """Max number of format arguments passed with R.<typ>.<name> at any call site."""
        best = 0
        token = re.compile(r'(?:[\w.]*\.)?R\.%s\.%s$' % (typ, re.escape(name)))
        for r in self.scan.refs_of(typ, name):
            code = r.src.code
            base = max(0, r.pos - 120)
            before = code[base:r.pos]
            # getString(R.string.x, a, b) / stringResource(R.string.x, a) / getQuantityString(R.plurals.x, n, a)
            m = re.search(r'\b(getString|stringResource|getText|getQuantityString|pluralStringResource)\s*\(\s*$', before)
            if not m:
                continue
            op = base + m.start() + m.group(0).index('(')
            cl = find_matching(code, op)
            if cl < 0:
                continue
            args = split_top_args(code[op + 1:cl])
            if not args or not token.match(args[0].replace(' ', '').replace('\n', '')):
                continue
            n = len(args) - 1
            if m.group(1) in ('getQuantityString', 'pluralStringResource'):
                n -= 1
            if n > 0:
                best = max(best, n)
                continue
            # getString(R.string.x).format(a, b)
            fm = re.match(r'\s*\.\s*format\s*\(', code[cl + 1:cl + 40])
            if fm:
                fop = cl + 1 + fm.end() - 1
                fcl = find_matching(code, fop)
                if fcl > 0:
                    best = max(best, len(split_top_args(code[fop + 1:fcl])))
                continue
            # String.format([locale,] getString(R.string.x), a, b): the getString call (with its
            # receiver chain) must be a direct argument of the format call
            call_start = base + m.start()
            chain = re.search(r'(?:\w+(?:\s*\(\s*\))?\s*(?:!!|\?)?\s*\.\s*)*$', code[max(0, call_start - 120):call_start])
            call_start -= len(chain.group(0)) if chain else 0
            fm2 = re.search(r'\bformat\s*\(\s*(?:[\w.]+(?:\(\s*\))?\s*,\s*)?$', code[max(0, call_start - 120):call_start])
            if not fm2:
                continue
            fop = max(0, call_start - 120) + fm2.start() + fm2.group(0).index('(')
            fcl = find_matching(code, fop)
            if fcl < cl:
                continue
            fargs = split_top_args(code[fop + 1:fcl])
            for k, a in enumerate(fargs):
                if re.search(r'R\.%s\.%s\s*\)$' % (typ, re.escape(name)), a):
                    best = max(best, len(fargs) - k - 1)
                    break
        return best

    def gen_strings(self):
        items = []
        nfmt = 0
        for n in self.names_to_make('string'):
            k = self.format_arg_count('string', n)
            text = aapt_string(humanize(n))
            if k:
                nfmt += 1
                text += ' ' + ' '.join('%%%d$s' % (i + 1) for i in range(k))
            items.append('    <string name="%s">%s</string>\n' % (n, text))
        self.counts['string (with format args)'] = nfmt
        self.put('values/strings.xml', values_file(items), 'values file')
        self.counts['string'] = len(items)

    def gen_plurals(self):
        items = []
        for n in self.names_to_make('plurals'):
            k = self.format_arg_count('plurals', n)
            base = aapt_string(humanize(n))
            args = (' ' + ' '.join('%%%d$s' % (i + 1) for i in range(k))) if k else ''
            items.append('    <plurals name="%s">\n        <item quantity="one">%s%s</item>\n'
                         '        <item quantity="other">%s%s</item>\n    </plurals>\n'
                         % (n, base, args, base, args))
        if items:
            self.put('values/plurals.xml', values_file(items), 'values file')
        self.counts['plurals'] = len(items)

    # ---- colours, dimens ----------------------------------------------------------------------
    def gen_colors(self):
        items = ['    <color name="%s">%s</color>\n' % (n, hex_color(color_for(n)))
                 for n in self.names_to_make('color')]
        self.put('values/colors.xml', values_file(items), 'values file')
        self.counts['color'] = len(items)

    @staticmethod
    def dimen_for(name):
        ws = words_of(name)
        low = name.lower()
        is_sp = bool(re.search(r'(?:^|_|\d)(ssp|sp)(?:$|_)', low)) or \
            any(w in ('text', 'font', 'sp', 'ssp', 'textsize') for w in ws) or 'text_size' in low or \
            low.endswith('_size') and ('label' in ws or 'title' in ws)
        m = re.search(r'(minus|neg|m)?_?(\d+)(?:_(\d+))?(?=(?:sdp|ssp|dp|sp|px)?(?:_|$)|[a-z])', low)
        if m:
            val = m.group(2) + ('.' + m.group(3) if m.group(3) else '')
            if m.group(1) in ('minus', 'neg'):
                val = '-' + val
            return val + ('sp' if is_sp else 'dp')
        return '14sp' if is_sp else '8dp'

    def gen_dimens(self):
        items = ['    <dimen name="%s">%s</dimen>\n' % (n, self.dimen_for(n))
                 for n in self.names_to_make('dimen')]
        self.put('values/dimens.xml', values_file(items), 'values file')
        self.counts['dimen'] = len(items)

    # ---- drawables / mipmaps ------------------------------------------------------------------
    def gen_drawables(self):
        for n in self.names_to_make('drawable'):
            self.put('drawable/%s.png' % n, png_bytes(color_for(n)), 'drawable')
        mip = set(self.names_to_make('mipmap'))
        for n in sorted(mip):
            self.put('mipmap/%s.png' % n, png_bytes(color_for(n if 'launcher' not in n else 'app_primary')),
                     'mipmap')

    # ---- fonts --------------------------------------------------------------------------------
    def gen_fonts(self):
        names = self.names_to_make('font')
        if not names:
            return
        regular = self.args.font
        bold = os.path.join(os.path.dirname(regular), 'DejaVuSans-Bold.ttf')
        if not os.path.isfile(regular):
            self.warn('font file %s missing (apt-get install fonts-dejavu-core); R.font not generated'
                      % regular)
            return
        for n in names:
            src = bold if ('bold' in n or 'black' in n or 'heavy' in n) and os.path.isfile(bold) else regular
            with open(src, 'rb') as fh:
                self.put('font/%s.ttf' % n.lower(), fh.read(), 'font')

    # ---- anim / animator ----------------------------------------------------------------------
    @staticmethod
    def anim_xml(name):
        ws = words_of(name)
        hdr = '<?xml version="1.0" encoding="utf-8"?>\n'
        ns = 'xmlns:android="%s"' % ANDROID_NS
        enter = 'in' in ws or 'enter' in ws or 'show' in ws or 'open' in ws
        exit_ = 'out' in ws or 'exit' in ws or 'hide' in ws or 'close' in ws
        direction = None
        # "slide_in_left": enters from the left; "slide_out_right": leaves to the right;
        # "slide_in_from_right" / "slide_out_to_left" likewise
        for w in ws:
            if w in ('left', 'right', 'top', 'bottom', 'up', 'down', 'start', 'end'):
                direction = w
        if 'blink' in ws:
            return (hdr + '<alpha %s\n    android:duration="400"\n    android:fromAlpha="1.0"\n'
                    '    android:toAlpha="0.3"\n    android:repeatCount="1"\n    android:repeatMode="reverse" />\n'
                    % ns)
        if ('slide' in ws or 'translate' in ws or direction) and direction:
            axis = 'X' if direction in ('left', 'right', 'start', 'end') else 'Y'
            sign = '-' if direction in ('left', 'top', 'up', 'start') else ''
            off = sign + '100%'
            frm, to = (off, '0%') if not exit_ or enter else ('0%', off)
            if 'up' in ws and axis == 'Y' and enter:
                frm = '100%'
            return (hdr + '<translate %s\n    android:duration="300"\n    android:from%sDelta="%s"\n'
                    '    android:to%sDelta="%s" />\n' % (ns, axis, frm, axis, to))
        if 'zoom' in ws or 'scale' in ws or 'grow' in ws or 'shrink' in ws:
            a, b = ('0.0', '1.0') if not exit_ else ('1.0', '0.0')
            return (hdr + '<scale %s\n    android:duration="300"\n    android:fromXScale="%s"\n'
                    '    android:toXScale="%s"\n    android:fromYScale="%s"\n    android:toYScale="%s"\n'
                    '    android:pivotX="50%%"\n    android:pivotY="50%%" />\n' % (ns, a, b, a, b))
        if 'rotate' in ws or 'rotation' in ws or 'spin' in ws:
            return (hdr + '<rotate %s\n    android:duration="600"\n    android:fromDegrees="0"\n'
                    '    android:toDegrees="360"\n    android:pivotX="50%%"\n    android:pivotY="50%%" />\n' % ns)
        a, b = ('1.0', '0.0') if exit_ and not enter else ('0.0', '1.0')
        return (hdr + '<alpha %s\n    android:duration="300"\n    android:fromAlpha="%s"\n'
                '    android:toAlpha="%s" />\n' % (ns, a, b))

    def gen_anims(self):
        for n in self.names_to_make('anim'):
            self.put('anim/%s.xml' % n, self.anim_xml(n), 'anim')
        for n in self.names_to_make('animator'):
            as_set = any(re.search(r'AnimatorSet\s*\)\s*(?:[\w.]+\.)?loadAnimator\s*\([^;]*$',
                                   r.src.code[max(0, r.pos - 200):r.pos]) or
                         re.search(r'^[^;]*?\)\s*as\??\s+AnimatorSet', r.src.code[r.pos:r.pos + 120])
                         for r in self.scan.refs_of('animator', n))
            obj = ('<objectAnimator %s\n    android:duration="300"\n    android:propertyName="alpha"\n'
                   '    android:valueFrom="0.5"\n    android:valueTo="1.0"\n    android:valueType="floatType" />\n')
            hdr = '<?xml version="1.0" encoding="utf-8"?>\n'
            ns = 'xmlns:android="%s"' % ANDROID_NS
            if as_set:
                body = hdr + '<set %s>\n    ' % ns + (obj % '').replace('\n', '\n    ').rstrip() + '\n</set>\n'
                body = body.replace('<objectAnimator \n', '<objectAnimator\n')
            else:
                body = hdr + obj % ns
            self.put('animator/%s.xml' % n, body, 'animator')

    # ---- raw ----------------------------------------------------------------------------------
    def gen_raw(self):
        for n in self.names_to_make('raw'):
            lottie = any(re.search(r'Lottie|RawRes|setAnimation|lottie', r.src.code[max(0, r.pos - 200):r.pos + 50])
                         for r in self.scan.refs_of('raw', n)) or 'anim' in n or 'lottie' in n
            if lottie:
                data = ('{"v":"5.7.4","fr":30,"ip":0,"op":30,"w":24,"h":24,"nm":"%s","ddd":0,'
                        '"assets":[],"layers":[]}\n' % n)
                self.put('raw/%s.json' % n, data, 'raw')
            else:
                self.put('raw/%s.txt' % n, b'\n', 'raw')

    # ---- xml ----------------------------------------------------------------------------------
    def gen_xml(self):
        hdr = '<?xml version="1.0" encoding="utf-8"?>\n'
        for n in self.names_to_make('xml'):
            ws = words_of(n)
            if 'paths' in ws or 'provider' in ws or 'path' in ws:
                body = ('<paths>\n    <files-path name="files" path="." />\n'
                        '    <cache-path name="cache" path="." />\n'
                        '    <external-path name="external" path="." />\n</paths>\n')
            elif 'network' in ws and 'security' in ws:
                body = ('<network-security-config>\n    <base-config cleartextTrafficPermitted="false">\n'
                        '        <trust-anchors>\n            <certificates src="system" />\n'
                        '        </trust-anchors>\n    </base-config>\n</network-security-config>\n')
            elif 'remote' in ws or 'defaults' in ws or 'config' in ws and 'defaults' in n:
                body = '<defaultsMap />\n'
            elif 'backup' in ws:
                body = '<full-backup-content />\n'
            elif 'extraction' in ws:
                body = '<data-extraction-rules />\n'
            elif 'locales' in ws or 'locale' in ws:
                body = '<locale-config xmlns:android="%s" />\n' % ANDROID_NS
            elif 'shortcuts' in ws:
                body = '<shortcuts xmlns:android="%s" />\n' % ANDROID_NS
            elif 'searchable' in ws:
                body = '<searchable xmlns:android="%s"\n    android:label="%s" />\n' % (ANDROID_NS, xml_attr(humanize(n)))
            else:
                body = '<config />\n'
            self.put('xml/%s.xml' % n, hdr + body, 'xml')

    # ---- styles -------------------------------------------------------------------------------
    def gen_styles(self):
        items = []
        lib_ok = self.libs.sources > 0
        for n in self.names_to_make('style'):
            ws = words_of(n)
            low = n.lower()
            themeish = 'theme' in low or 'noactionbar' in low or 'dialog' in low or 'apptheme' in low
            if not themeish:
                items.append('    <style name="%s" />\n' % n)
                continue
            # R.style.AppTheme_NoActionBar is written AppTheme.NoActionBar in res: a dot before
            # every underscore-separated part that starts with a capital letter
            xml_name = re.sub(r'_(?=[A-Z])', '.', n) if '.' not in n else n
            dialog = ('dialog' in low or 'picker' in low or 'piker' in low) and 'fullscreen' not in low
            if lib_ok:
                parent = 'Theme.MaterialComponents.DayNight.Dialog' if dialog else \
                    'Theme.MaterialComponents.DayNight.NoActionBar'
                if not self.lib_has('style', parent):
                    parent = 'android:Theme.Material.Light.Dialog' if dialog else \
                        'android:Theme.Material.Light.NoActionBar'
            else:
                parent = 'android:Theme.Material.Light.Dialog' if dialog else \
                    'android:Theme.Material.Light.NoActionBar'
            extra = ''
            if 'transparent' in ws:
                extra = ('        <item name="android:windowBackground">@android:color/transparent</item>\n'
                         '        <item name="android:windowIsTranslucent">true</item>\n')
            if extra:
                items.append('    <style name="%s" parent="%s">\n%s    </style>\n' % (xml_name, parent, extra))
            else:
                items.append('    <style name="%s" parent="%s" />\n' % (xml_name, parent))
        if items:
            self.put('values/styles.xml', values_file(items), 'values file')
        self.counts['style'] = len(items)

    # ---- arrays -------------------------------------------------------------------------------
    def gen_arrays(self):
        items = []
        for n in self.names_to_make('array'):
            size = 3
            for r in self.scan.refs_of('array', n):
                tail = r.src.code[r.pos:r.pos + 200]
                for m in re.finditer(r'\)\s*\)?\s*(?:\[|\.get\(|\.elementAt\()\s*(\d+)', tail[:80]):
                    size = max(size, int(m.group(1)) + 1)
            base = humanize(n)
            base = re.sub(r'\s+array$', '', base, flags=re.I) or base
            vals = ''.join('        <item>%s</item>\n' % aapt_string('%s %d' % (base, i + 1)) for i in range(size))
            items.append('    <string-array name="%s">\n%s    </string-array>\n' % (n, vals))
        if items:
            self.put('values/arrays.xml', values_file(items), 'values file')
        self.counts['array'] = len(items)

    def gen_integers_bools(self):
        items = []
        for n in self.names_to_make('integer'):
            ws = words_of(n)
            val = 0 if ('rotation' in ws or 'angle' in ws or 'degrees' in ws) else 1
            m = re.search(r'(\d+)$', n)
            if m and not ('rotation' in ws):
                val = int(m.group(1))
            items.append('    <integer name="%s">%d</integer>\n' % (n, val))
        nint = len(items)
        for n in self.names_to_make('bool'):
            ws = words_of(n)
            val = 'true' if any(w in ws for w in ('true', 'enabled', 'enable', 'show', 'allow', 'default')) else 'false'
            items.append('    <bool name="%s">%s</bool>\n' % (n, val))
        for n in self.names_to_make('fraction'):
            items.append('    <fraction name="%s">50%%</fraction>\n' % n)
        if items:
            self.put('values/integers.xml', values_file(items), 'values file')
        self.counts['integer'] = nint
        self.counts['bool'] = len(self.names_to_make('bool'))

    # ---- attrs / styleables -------------------------------------------------------------------
    GETTER_FORMAT = {
        'getColor': 'color', 'getColorStateList': 'color|reference', 'getDimension': 'dimension',
        'getDimensionPixelSize': 'dimension', 'getDimensionPixelOffset': 'dimension',
        'getLayoutDimension': 'dimension', 'getString': 'string', 'getText': 'string',
        'getNonResourceString': 'string', 'getTextArray': 'reference', 'getBoolean': 'boolean',
        'getInt': 'integer', 'getInteger': 'integer', 'getResourceId': 'reference',
        'getDrawable': 'reference', 'getFloat': 'float', 'getFraction': 'fraction',
        'getFont': 'reference',
    }
    ANY_FORMAT = 'reference|string|integer|boolean|color|float|dimension'

    def gen_attrs_styleables(self):
        names = sorted({r.name for r in self.scan.refs if r.typ == 'styleable'})
        if not names and not self.want.get('attr'):
            return
        refs = [r for r in self.scan.refs if r.typ == 'styleable']
        # base styleables: used alone in obtainStyledAttributes(...) or a prefix of other names
        bases = set()
        for r in refs:
            after = r.src.code[r.pos:r.pos + 60]
            before = r.src.code[max(0, r.pos - 120):r.pos]
            if re.search(r'obtainStyledAttributes\s*\([^;]*$', before) or \
                    not re.match(r'R\.styleable\.\w+\s*\[', after):
                if not any(n != r.name and n.startswith(r.name + '_') for n in names) and \
                        re.search(r'obtainStyledAttributes\s*\([^;]*$', before):
                    bases.add(r.name)
        for n in names:
            if any(o != n and o.startswith(n + '_') for o in names):
                bases.add(n)
        styleables = collections.OrderedDict()
        for n in names:
            if n in bases:
                styleables.setdefault(n, {'named': collections.OrderedDict(), 'idx': {}})
                continue
            base = max((b for b in bases if n.startswith(b + '_')), key=len, default=None)
            if base is None:
                base, _, attr = n.partition('_')
                if not attr:
                    styleables.setdefault(n, {'named': collections.OrderedDict(), 'idx': {}})
                    continue
            else:
                attr = n[len(base) + 1:]
            st = styleables.setdefault(base, {'named': collections.OrderedDict(), 'idx': {}})
            st['named'].setdefault(attr, set())
        # formats from getters
        getter_re = re.compile(r'\b(get(?:Color|ColorStateList|Dimension|DimensionPixelSize|DimensionPixelOffset|'
                               r'LayoutDimension|String|Text|NonResourceString|TextArray|Boolean|Int|Integer|'
                               r'ResourceId|Drawable|Float|Fraction|Font)|hasValue|peekValue|getType)\s*\(\s*'
                               r'(\d+|(?:[\w.]*\.)?R\.styleable\.(\w+))')
        for r in refs:
            code = r.src.code
            before = code[max(0, r.pos - 160):r.pos]
            if r.name in styleables and re.search(r'obtainStyledAttributes\s*\([^;]*$', before):
                end = code.find('recycle()', r.pos)
                end = min(end if end > 0 else r.pos + 3000, r.pos + 3000)
                for m in getter_re.finditer(code, r.pos, end):
                    fmt = self.GETTER_FORMAT.get(m.group(1))
                    if m.group(2).isdigit():
                        styleables[r.name]['idx'].setdefault(int(m.group(2)), set())
                        if fmt:
                            styleables[r.name]['idx'][int(m.group(2))].add(fmt)
            # named attribute read: getX(R.styleable.Base_attr
            gm = re.search(r'\b(get\w+)\s*\(\s*$', before)
            if gm and r.name not in styleables:
                base = max((b for b in styleables if r.name.startswith(b + '_')), key=len, default=None)
                if base:
                    fmt = self.GETTER_FORMAT.get(gm.group(1))
                    if fmt:
                        styleables[base]['named'][r.name[len(base) + 1:]].add(fmt)
        items = []
        declared_attrs = set()
        for base, st in styleables.items():
            if self.lib_has('styleable', base):
                self.counts['skipped-lib-styleable'] += 1
                continue
            if not VALID_VALUE_NAME.match(base):
                self.warn('skipped invalid styleable name %r' % base)
                continue
            lines = []
            if st['idx'] and st['named']:
                self.warn('styleable %s is read both by index and by name; index order may not match' % base)
            if st['idx']:
                width = 2 if max(st['idx']) < 100 else 3
                prefix = base[0].lower() + base[1:] if base[0].isupper() else base
                for i in range(max(st['idx']) + 1):
                    fmts = st['idx'].get(i) or set()
                    fmt = self._merge_formats(fmts)
                    aname = '%sAttr%0*d' % (prefix, width, i)
                    lines.append('        <attr name="%s" format="%s" />\n' % (aname, fmt))
                    declared_attrs.add(aname)
            for attr, fmts in st['named'].items():
                if attr.startswith('android_'):
                    lines.append('        <attr name="android:%s" />\n' % attr[len('android_'):])
                    continue
                if self.lib_has('attr', attr) or attr in declared_attrs:
                    lines.append('        <attr name="%s" />\n' % attr)
                else:
                    lines.append('        <attr name="%s" format="%s" />\n' % (attr, self._merge_formats(fmts)))
                    declared_attrs.add(attr)
            items.append('    <declare-styleable name="%s">\n%s    </declare-styleable>\n' % (base, ''.join(lines)))
        for a in self.names_to_make('attr'):
            if a in declared_attrs:
                continue
            ws = words_of(a)
            fmt = 'color|reference' if 'color' in ws else ('dimension' if any(w in ws for w in ('size', 'width', 'height', 'margin', 'padding')) else 'reference')
            items.append('    <attr name="%s" format="%s" />\n' % (a, fmt))
        if items:
            self.put('values/attrs.xml', values_file(items), 'values file')
        self.counts['styleable'] = len(styleables)
        self.counts['attr (top-level)'] = len([a for a in self.names_to_make('attr') if a not in declared_attrs])

    def _merge_formats(self, fmts):
        parts = []
        for f in sorted(fmts):
            for p in f.split('|'):
                if p not in parts:
                    parts.append(p)
        return '|'.join(parts) if parts else self.ANY_FORMAT

    # ---- reports ------------------------------------------------------------------------------
    def report_other_types(self):
        handled = {'id', 'string', 'color', 'dimen', 'drawable', 'layout', 'font', 'anim', 'animator',
                   'style', 'styleable', 'plurals', 'array', 'menu', 'attr', 'mipmap', 'raw', 'integer',
                   'xml', 'bool', 'fraction'}
        for typ in sorted(self.want):
            if typ not in handled:
                self.warn('R.%s references not generated: %s' % (typ, ', '.join(sorted(self.want[typ]))))

    def report_numeric_ids(self):
        self.numeric = []
        for s in self.project.sources:
            for m in re.finditer(r'\b(0x7[fF][0-9a-fA-F]{6})\b|(?<![\w.])(21[34]\d{7})\b', s.code):
                v = int(m.group(1), 16) if m.group(1) else int(m.group(2))
                if 0x7f000000 <= v <= 0x7fffffff:
                    line = s.text.splitlines()[s.line_of(m.start()) - 1].strip()
                    self.numeric.append('%s:%d: %s' % (s.rel, s.line_of(m.start()), line[:140]))

    def report_r_classes(self):
        self.r_report = []
        for (pkg, ours), n in sorted(self.scan.r_classes.items(), key=lambda kv: (-kv[1], kv[0])):
            files = self.scan.r_class_files[(pkg, ours)]
            note = ''
            if pkg in self.project.checked_in_r:
                note = ' (checked-in R class %s)' % self.project.checked_in_r[pkg].rel
            self.r_report.append('%-45s %-7s %5d refs in %4d files%s' % (pkg + '.R', 'ours' if ours else 'library',
                                                                          n, len(files), note))
        for pkg, src in sorted(self.project.checked_in_r.items()):
            self.r_report.append('checked-in R class %s.R (%s): its numbers are fixed, not aapt\'s'
                                 % (pkg, src.rel))


def main():
    ap = argparse.ArgumentParser(description=__doc__.split('\n')[0])
    ap.add_argument('--root', default='.', help='project root (default: the current directory)')
    ap.add_argument('--out', help='output res dir (default <root>/src/main/res); deleted and rewritten')
    ap.add_argument('--src', action='append', help='source dir (repeatable; default <root>/src/main/java '
                                                   'and <root>/pending/src/main/java)')
    ap.add_argument('--m2', default='~/.m2/repository', help='local Maven repository with the locked AARs')
    ap.add_argument('--no-libs', action='store_true', help='do not read library R.txt symbols')
    ap.add_argument('--font', default='/usr/share/fonts/truetype/dejavu/DejaVuSans.ttf')
    ap.add_argument('--report', help='also write the report to this file')
    ap.add_argument('--quiet', action='store_true')
    args = ap.parse_args()
    out = os.path.abspath(args.out or os.path.join(args.root, 'src/main/res'))
    if os.path.basename(out) != 'res':
        sys.exit('refusing to write to %s: the output directory must be named res' % out)

    g = Generator(args)
    files = g.run()

    if os.path.isdir(out):
        shutil.rmtree(out)
    for rel in sorted(files):
        p = os.path.join(out, rel)
        os.makedirs(os.path.dirname(p), exist_ok=True)
        with open(p, 'wb') as fh:
            fh.write(files[rel])

    rep = []
    rep.append('gen_res: wrote %d files to %s' % (len(files), out))
    rep.append('sources: %d files in %s' % (len(g.project.sources), ', '.join(g.src_dirs)))
    rep.append('library symbols: %d AARs read, %d packages' % (g.libs.sources, len(g.libs.packages)))
    rep.append('')
    rep.append('generated:')
    for k in sorted(g.counts):
        rep.append('  %-34s %d' % (k, g.counts[k]))
    bl = [l for l in g.layouts.values() if l.origin.startswith(('binding', 'data binding'))]
    rep.append('  %-34s %d (from bindings: %d, from lookups: %d, empty: %d)' % (
        'layouts', len(g.layouts), len(bl), len(g.layouts) - len(bl),
        sum(1 for l in g.layouts.values() if not l.children)))
    rep.append('')
    rep.append('referenced through our R but defined by a library (no value or file generated; such ids may still appear as @+id in generated layouts): %s'
               % ', '.join(sorted(g.skipped_lib)))
    rep.append('')
    rep.append('R classes referenced (R.<type>.<name> with the class each file resolves):')
    rep += ['  ' + l for l in g.r_report]
    rep.append('')
    rep.append('numeric resource ids (0x7f......) in sources: %d' % len(g.numeric))
    rep += ['  ' + l for l in g.numeric]
    rep.append('')
    rep.append('view classes named in layouts but found neither in the sources nor in the locked libraries: %d'
               % len(g.missing_classes))
    rep += ['  %s (%s)' % (t, ', '.join(ls[:4]) + (', ...' if len(ls) > 4 else ''))
            for t, ls in sorted(g.missing_classes.items())]
    rep.append('')
    rep.append('findViewById lookups not attributed to any layout (ids still in ids.xml): %d'
               % len(g.unattributed_files))
    rep += ['  ' + l for l in g.unattributed_files]
    rep.append('')
    rep.append('warnings: %d' % len(g.warnings))
    rep += ['  ' + w for w in g.warnings]
    text = '\n'.join(rep) + '\n'
    if args.report:
        with open(args.report, 'w') as fh:
            fh.write(text)
    if not args.quiet:
        print(text, end='')


if __name__ == '__main__':
    main()
