/*
 * Saves a Project with changed grid colour, wireframe point size and outline option to XML and
 * reads it back, checking the name and settings return and that the copy's unique-number counter
 * continues, giving 3 after two draws.
 */
package pelnera.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.awt.Color;

import org.junit.Test;

public class ProjectTest {

	@Test
	public void xmlKeepsTheGraphSettings() {
		Project p = new Project("Mice");
		p.setTransgridGridColor(Color.orange);
		p.setWireframeDefaultGraphPointSize(4.5);
		p.setOutlineShowStartingShape(false);
		p.nextUniqueNumber();
		p.nextUniqueNumber();
		Project q = Project.fromXmlElement(p.toXmlElement().element("morphojproject_contents"));
		assertEquals("Mice", q.name);
		assertEquals(Color.orange, q.getTransgridGridColor());
		assertEquals(4.5, q.getWireframeDefaultGraphPointSize(), 0.0);
		assertFalse(q.isOutlineShowStartingShape());
		assertEquals(3L, q.nextUniqueNumber());
		}
	}
