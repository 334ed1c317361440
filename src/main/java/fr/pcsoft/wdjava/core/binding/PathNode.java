package fr.pcsoft.wdjava.core.binding;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.ressources.messages.MessageBundle;

import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.util.LinkedList;

public final class PathNode {

    private static final String messageKey = decode(toChars(""));
    WeakReference<WDObjet> target;
    EWDPropriete property;
    LinkedList<PathStep> steps;

    PathNode(String pathSegment) {
        this.property = EWDPropriete.PROP_VALEUR;
        this.steps = null;

        try {
            PathParser parser = new PathParser(this, null);
            parser.parse(pathSegment);
        } catch (ParseException ex) {
            WDErreurManager.reportError(MessageBundle.getAltFormattedMessage(messageKey, pathSegment));
        }

    }

    private static String decode(char[] chars) {
        int length = chars.length;

        for (int i = 0; length > i; i++) {
            char c = chars[i];
            char key;
            switch (i % 5) {
                default:
                    key = '\u0007';
                    break;
                case 1:
                    key = 66;
                    break;
                case 2:
                    key = 73;
                    break;
                case 3:
                    key = 74;
                    break;
                case 0:
                    key = 64;
                    break;
            }

            chars[i] = (char) (key ^ c);
        }

        return new String(chars).intern();
    }

    private static char[] toChars(String input) {
        char[] result = input.toCharArray();
        if (result.length == 1) {
            result[0] = (char) (result[0] ^ 7);
        }

        return result;
    }

    public final WDObjet resolve(WDObjet object) {
        if (this.steps != null) {
            for (PathStep step : this.steps) {
                object = step.resolve(object);
            }
        }

        return object;
    }

    public final void clear() {
        if (this.target != null) {
            this.target.clear();
            this.target = null;
        }

        this.property = null;
        if (this.steps != null) {
            for (PathStep step : this.steps) {
                step.clear();
            }

            this.steps.clear();
            this.steps = null;
        }

    }

    public final WDObjet getTarget() {
        WDObjet value = null;
        if (this.target != null) {
            value = this.target.get();
        }

        if (value == null || value.isReleased()) {
            value = null;
            this.target = null;
        }

        return value;
    }

    public void bindTo(WDObjet object) {
        WDObjet resolved = null;
        if (this.getTarget() != null) {
            resolved = this.resolve(this.getTarget());
        }

        if (resolved != null) {
            object.setProp(this.property, resolved);
        }

    }

    public void writeBack(WDObjet object) {
        WDObjet resolved = null;
        if (this.getTarget() != null) {
            resolved = this.resolve(this.getTarget());
        }

        if (resolved != null) {
            resolved.setValeur(object.getProp(this.property));
        }

    }
}
